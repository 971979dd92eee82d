package norvora.tool.central.resources;

import java.io.IOException;
import java.io.Reader;

/**
 * Rule set reader. Currently an empty reader: closing does nothing and reading
 * returns 0.
 */
public class RuleSetReader extends Reader{

  
  /**
   * Reading returns 0 and never signals end of stream, so a read loop waiting for -1 will not end.
   */
  public RuleSetReader(){
  
    
  }
  /**
   * @param lock
   */
  public RuleSetReader(Object lock) {

    super(lock);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.io.Reader#close()
   */
  @Override
  public void close()
    throws IOException {

  }

  /*
   * (non-Javadoc)
   * 
   * @see java.io.Reader#read(char[], int, int)
   */
  @Override
  public int read(
    char[] cbuf, int off, int len)
    throws IOException {

    return 0;
  }

}
