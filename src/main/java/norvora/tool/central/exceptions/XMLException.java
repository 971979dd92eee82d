package norvora.tool.central.exceptions;

/**
 * Thrown when there is an error in the XML digest operations.
 */
public class XMLException extends XDTException {

  public XMLException(Exception e) {

    super(e);

  }

  public XMLException(String error) {

    super(error);

  }

}
