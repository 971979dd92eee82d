package norvora.tool.central;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/** Provides an error utility for the digester process: each warning or error
 *  is recorded as a message and then rethrown.
 */
public class DigesterErrorHandler implements ErrorHandler {

  private String rtnString = null;

  /*
   * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
   */
  public void warning(SAXParseException exception) throws SAXParseException {

    rtnString = "Warning : " + exception.toString();
    throw exception;
  }

  /*
   * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
   */
  public void error(SAXParseException exception) throws SAXParseException {

    rtnString = "Error : " + exception.toString();
    throw exception;
  }

  /*
   * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
   */
  public void fatalError(SAXParseException exception)
      throws SAXParseException {

    rtnString = ("Parse Fatal Error at line "
        + exception.getLineNumber() + " column "
        + exception.getColumnNumber() + ": " + exception
        .getMessage());
    throw exception;
  }

  public String getReturnMessage() {

    return rtnString;
  }

}
