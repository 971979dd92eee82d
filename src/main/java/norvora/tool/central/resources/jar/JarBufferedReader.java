package norvora.tool.central.resources.jar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class JarBufferedReader extends BufferedReader {

  public JarBufferedReader(Reader reader) {
    super(reader);
  }

  /**
   * Overrides BufferedReader.close() and does nothing. This is needed
   * to read more than one file from a JarInputStream. Use jarClose()
   * instead to close the Reader when finished with.
   */
  public void close() {
    return;
  }

  /**
   * Closes the wrapped reader for real, since close() is a no-op that lets the enclosing jar
   * stream stay open.
   */
  public void jarClose() throws IOException {
    super.close();
  }

}
