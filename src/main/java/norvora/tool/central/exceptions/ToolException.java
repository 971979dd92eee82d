package norvora.tool.central.exceptions;

import java.util.List;

/**
 * Thrown when there is a error in a XMLDigest run time environment.
 */
public class ToolException extends XDTException {

  public ToolException(XDTException e) {

    super(e);

  }

  public ToolException(Exception e) {

    super(e);

  }

  public ToolException(String error) {

    super(error);

  }

  public ToolException(List msgList) {

    super(msgList);

  }

}
