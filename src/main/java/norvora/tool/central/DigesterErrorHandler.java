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
  public void warning(SAXParseException exceptionTemp) throws SAXParseException {

    rtnString = "Warning : " + exceptionTemp.toString();
    throw exceptionTemp;
  }

  /*
   * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
   */
  public void error(SAXParseException exceptionTemp) throws SAXParseException {

    rtnString = "Error : " + exceptionTemp.toString();
    throw exceptionTemp;
  }

  /*
   * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
   */
  public void fatalError(SAXParseException exceptionTemp)
      throws SAXParseException {

    rtnString = ("Parse Fatal Error at line "
        + exceptionTemp.getLineNumber() + " column "
        + exceptionTemp.getColumnNumber() + ": " + exceptionTemp
        .getMessage());
    throw exceptionTemp;
  }

  public String getReturnMessage() {

    return rtnString;
  }

}
