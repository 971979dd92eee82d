package norvora.tool.central.exceptions;

import norvora.tool.central.resources.BundleLoader;
import norvora.tool.central.resources.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base exception for all XMLDigest errors.
 * <p>
 * There are three main Exceptions used within XMLDigest and they all
 * inherit from this class. The three main Exception types are:
 * <p>
 * <ul>
 * <li>JobException used to indicate errors within a Job classes
 * declared methods.</li>
 * <li>ToolException used to indicate major application errors</li>
 * <li>XMLException used to indicate errors within the internal handling of
 * XML documents.</li>
 * </ul>
 * </p>
 */
public abstract class XDTException extends Exception {

  /**
   * List of message for the stack. 
   */
  private List messageList = new ArrayList();

  /**
   * List of stack elements for the message.
   */
  private List stackList = new ArrayList();

  /**
   * A stack line as StackTraceElement.toString writes it: class.method(file:line).
   */
  private static final Pattern STACK_FRAME =
      Pattern.compile("(.+)\\.([^.(]+)\\(([^:]*):?(\\d*)\\)");

  /**
   * Bundle loader used to process the error.
   */

  private BundleLoader bundleLoader;

  /**
   * Creates an XMLDigest exception of the required type and sets the error
   * message.
   * @param text Error message.
   */
  public XDTException(String text) {

    // A null text leaves the message list empty, since addMessage ignores null.
    addMessage(text);

  }

  public XDTException() {

    // no implementations.

  }

  /**
   * Creates an XMLDigest exception of the required type and adds the exception
   * to the message.
   * @param exception Exception that has generated the error.
   */
  public XDTException(Exception exception) {

    // Only stack lines are recorded here; the cause's message goes to the stack list, not the
    // message list.
    addException(exception);

  }

  /**
   * Creates an XML digest exception of the required type and adds the
   * exception to the message.
   * @param exception Exception that has generated the error.
   */
  public XDTException(XDTException exception) {

    addException(exception);

  }

  /**
   * Creates an XMLDigest exception of the required type and places the messages
   * contained within the provided list into the exception message list.
   * @param messages List of messages to be included in the exception.
   */
  public XDTException(List messages) {

    // Every element must be a String or a ClassCastException is thrown.
    for(int i=0; i < messages.size(); i++) {
        
        String message = (String) messages.get(i);
        
        addMessage(message);
        
    }

  }

  /**
   * Messages for the original error.
   * @return List of error messages.
   */
  public List getMessageList() {

    return this.messageList;

  }

  /**
   * List of stack elements for the current exception.
   * @return List of stack messages.
   */
  public List getStackList() {

    return this.stackList;

  }

  /**
   * List of stack elements for the current exception.
   * @param stack List of stack messages.
   */
  public void setStackList(List stack) {

    this.stackList = stack;

  }

  /**
   * Retrieves the bundle loader that has been used to process the error.
   * @return Bundle Loader used by the error.
   */
  public BundleLoader getBundleLoader() {

    return this.bundleLoader;

  }

  /**
   * Adds a stack text element to the message.
   * @param element Stack message to be added to the exception.
   */
  public void addToStack(String element) {

    this.stackList.add(element);

  } 

  /**
   * Adds a message to the exception.
   * @param message Message to be added to the exception.
   */
  public void addMessage(String message) {

    if (message != null) this.messageList.add(message);

  }

  /**
   * Adds the message values from another xml exception to this one.
   * @param exceptionTwo xml exception that is to provide the messages
   */
  public void addException(XDTException exceptionTwo) {

    // Messages and stack lines are appended after any this exception already holds.
    for (int i = 0; i < exceptionTwo.getMessageList().size(); i++)
      
      addMessage((String)exceptionTwo.getMessageList().get(i));

    for (int i = 0; i < exceptionTwo.getStackList().size(); i++)
      
      addToStack((String) exceptionTwo.getStackList().get(i));

  }

  /**
   * Adds text to the beginning of a error message.
   * @param messageAddon message to be added to the front of an exception 
   * message.
   */
  public void addToFrontOfMessage(String messageAddon) {

    // Builds a new list so the added text comes first and the earlier messages keep their order.
    if (this.messageList.size() > 0) {

      List holdingList = this.messageList;

      this.messageList = new ArrayList();

      this.messageList.add(messageAddon);

      for (int i = 0; i < holdingList.size(); i++)

        this.messageList.add(holdingList.get(i));

    } else
      this.messageList.add(messageAddon);

  }

  /**
   * Parses the exception and adds it to the list of
   * stack trace lines to be output.
   * @param e Exception to be added to the stack list.
   */
  public void addException(Exception e) {

    String exceptionName = e.toString();

    if (e.getMessage() != null) {

      // Skips the message when toString already contains it, to avoid printing it twice.
      if (exceptionName.indexOf(e.getMessage()) < 0)

        exceptionName = exceptionName + " : " + e.getMessage();

      // Without a message the name line is not added, only the stack frames.
      addToStack(exceptionName);

    }

    if (e.getStackTrace() != null)

      for (int i = 0; i < e.getStackTrace().length; i++)

        addToStack(e.getStackTrace()[i].toString());

  }

  /**
   * Parses the error and adds it to the list of
   * messages and stack trace lines to be output.
   * @param e Error to be added to message list.
   */
  public void addException(Error e) {

    // Unlike the Exception overload, the error line goes into the messages so it is always shown,
    // not just with stack output.
    String errorLine = e.toString();

    // add the error message if there is one and toString does not hold it already.
    if (e.getMessage() != null && errorLine.indexOf(e.getMessage()) < 0) errorLine = errorLine + " : "
        + e.getMessage();

    addMessage(errorLine);

    // add the error stack trace.
    for (int i = 0; i < e.getStackTrace().length; i++)

      addToStack(e.getStackTrace()[i].toString());

  }

  /**
   * Used in a final error state to display information messages to the user,
   * before the Application Shutsdown.
   * @param resource Tool resource used by the program.
   */
  public void displayOutput(ResourceManager resource) {

    try {

      // Switches the shared loader to the exception bundle before the prefix and shutdown text are
      // read.
      BundleLoader.setLoader("Exceptions");

      String errorPrefix = BundleLoader.getString("Application.error");

      ResourceManager.outputPredefined(0,
          "errorSeparator");

      ResourceManager.outputString(0,
          errorPrefix + BundleLoader.getString("Application.terminated"));

      if (this.messageList != null)

        for (int i = 0; i < this.messageList.size(); i++)

          ResourceManager.outputString(0,
              errorPrefix + this.messageList.get(i));

      // Stack lines are printed only when the output setting is above zero; otherwise the user is
      // told how to enable them.
      if (ResourceManager.getOutputSetting() > 0) {

        ResourceManager.outputPredefined(1,
            "stackSeparator");

        for (int i = 0; i < this.stackList.size(); i++)

          if (this.stackList.get(i) != null)

            ResourceManager.outputString(1,
                errorPrefix + this.stackList.get(i));

      } else
        // state the option available for obtaining a StackTrace print.
        ResourceManager.outputMsgBundle(0,
            "Application.errorOutputOptions");

      ResourceManager.outputPredefined(0,
          "shutDownFatal");

      // any ToolException raised within the output process is
      // handled with an individual stack trace printout.

    } catch (ToolException t) {

      // The normal output path failed, so this writes straight to standard error and exits with
      // status 1.
      System.err
          .println("Fatal error. The error message could not be displayed within "
              + "the normal output process. Please view the following stracetrace print.");

      t.printStackTrace();

      System.err.println("The XMLDigestTool will now shutdown.");

      System.exit(1);

    }

  }

  /**
   * Used to return information within the stack list back into an
   * StackTraceElement object format.
   * @return An array of StackTraceElement objects.
   */
  public StackTraceElement[] listToStackTrace() {

    // The array is filled in reverse, so the last stack entry comes first.
    StackTraceElement[] stackTraceElement = new StackTraceElement[this.stackList
        .size()];

    // Each entry is a String line; one of the form class.method(file:line) gives those parts,
    // any other line stands whole as the class.
    for (int i = 0; i < this.stackList.size(); i++) {

      String line = (String) this.stackList.get(i);
      Matcher frame = STACK_FRAME.matcher(line);
      stackTraceElement[stackTraceElement.length - 1 - i] = frame.matches()
          ? new StackTraceElement(frame.group(1), frame.group(2), frame.group(3),
              frame.group(4).length() > 0 ? Integer.parseInt(frame.group(4)) : -1)
          : new StackTraceElement(line, "", null, -1);
    }

    return stackTraceElement;

  }

}
