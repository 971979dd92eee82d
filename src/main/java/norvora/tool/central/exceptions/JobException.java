package norvora.tool.central.exceptions;

import java.util.List;

/**
 * Thrown when there is a error in a job cited operation.
 */
public class JobException extends XDTException {

  public JobException(XDTException e) {

    super(e);

  }

  public JobException(Exception e) {

    super(e);

  }

  public JobException(String error) {

    super(error);

  }

  public JobException(List msgList) {

    super(msgList);
    
  }

}
