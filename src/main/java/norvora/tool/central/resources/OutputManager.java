package norvora.tool.central.resources;

import norvora.tool.central.exceptions.ToolException;
import norvora.tool.util.TimeOutput;

import java.util.Iterator;
import java.util.Map;

/**
 * This class will deal with the output to the console and to any log files.
 */
public class OutputManager {

  /** some of the separators used with the messages. */
  private static final String lineSt = "# ";

  /** some of the separators used with the messages. */
  private static final String errorSeparator = "==================================== Error Output ================================= ";

  /** some of the separators used with the messages. */
  private static final String stackSeparator = "======================== StackTrace Output ===================== ";

  /** some of the separators used with the messages. */
  private static final String lineSeparator = "=================================================================================== ";

  /** some of the separators used with the messages. */
  private static final String lineHighlight = "----------------------------------------------------------------------------------- ";

  /** Instance of the output manager to only allow one. */
  private static OutputManager outputManager = new OutputManager();

  /** Private Constructor allowing one instance. */
  private OutputManager() {
  }

  /**
   * Method to get the OutputManager that this app should use
   * @return OutputManager the single instance of this class
   */
  protected static OutputManager getInstance() {

    return outputManager;
  }

  /**
   * Output details about the jobs to be run selected from the console if user
   * selects to run the test option
   * @param map
   *          of jobs
   */
  protected static void jobDetailDisplay(Map map) {

    // Each value is a map expected to hold "description", "ruleSetPath" and "path"; a missing key
    // prints as null.
    for (Iterator it = map.keySet().iterator(); it.hasNext();) {

      String projectName = (String) it.next();
      Map jobDetails = (Map) map.get(projectName);

      outputMsgBundle("Job.displayName", new Object[] { projectName });

      outputMsgBundle("Job.displayDescription", new Object[] { jobDetails
          .get("description") });

      outputMsgBundle("Job.displayRuleSetPath", new Object[] { jobDetails
          .get("ruleSetPath") });

      outputMsgBundle("Job.displayPath",
          new Object[] { jobDetails.get("path") });
    }
  }

  /**
   * gets the text from the AppMessages resource bundle and outputs it.
   * @param key
   *          for bundle to search for
   */
  protected static void outputMsgBundle(String key) {

    outputMsgBundle(key, null);
  }

  /**
   * gets the text from the AppMessages resource bundle, formats it if args are
   * given and outputs it.
   * @param key
   *          for bundle to search for
   * @param args
   *          to fill any formatted args
   */
  protected static void outputMsgBundle(String key, Object[] args) {

    try {
      // Reloads AppMessages on every call because other code may have switched the shared bundle
      // to Exceptions.
      BundleLoader.setLoader("AppMessages");
      // A lookup whose result is unused; a missing key throws MissingResourceException here, which
      // is unchecked and not caught below.
      BundleLoader.getString(key);

      // Without args the text is printed raw, so quotes and braces in the bundle text are not
      // processed by MessageFormat.
      if (args == null) {
        output(BundleLoader.getString(key));
      }
      else {
        output(BundleLoader.getFormattedString(key, args));
      }
    } catch (ToolException te) {
      fatalOutputException(key, te);
    }
  }

  /**
   * Method that passes the setLogFile on to the logManager class
   * @param logOption
   *          user passed in option
   * @throws ToolException
   *           development exception.
   */
  protected static void setLogCapabilities(String logOption)
      throws ToolException {

    LogManager.processLogOption(logOption);
  }

  /**
   * End of application output
   * @param startFinishTime
   *          array containing the start, finish and duration
   */
  protected static void endOfAppOperation(String[] startFinishTime) {

    // A null array skips the timing summary but still prints the finished banner; a non-null array
    // needs at least three entries.
    if (startFinishTime != null) {
      outputLineSeparator();
      outputMsgBundle("Job.operationSummary");
      outputLineSeparator();

      outputMsgBundle("Job.startTime", new Object[] { startFinishTime[0] });
      outputMsgBundle("Job.endTime", new Object[] { startFinishTime[1] });
      outputMsgBundle("Job.durationTime", new Object[] { startFinishTime[2] });
    }

    outputLineSeparator();
    outputMsgBundle("Application.finished");
    outputLineSeparator();
  }

  /**
   * End of operation output
   * @param startFinishTime
   *          array containing the start, finish and duration
   */
  protected static void endOfOperation(String[] startFinishTime) {

    if (startFinishTime != null) {
      outputMsgBundle("Job.subOperationSummary", new Object[] {
          startFinishTime[0], startFinishTime[1], startFinishTime[2] });
    }

  }

  /**
   * Outputs that the description is not recognised and shuts the application
   * down.
   * @param description
   *          to state that we don't understand the description
   */
  protected static void dontRecogniseDesc(String description) {

    outputMsgBundle("Output.dontRecognise", new Object[] { description });
    // Always ends the process with exit status 1 after printing the message.
    shutDownFatal();
  }

  /**
   * Method to output a given string to the screen.
   * @param out
   *          string to write to screen
   * @throws ToolException
   *           if logging files can't be written to.
   */
  protected static void output(String out) throws ToolException {

    // Each line gets the form "# <screen timestamp> # <text>" and goes to the log files before the
    // console.
    TimeOutput to = new TimeOutput();
    out = lineSt + to.screenTimeStamp() + " # " + out;

    if (LogManager.isUsed()) {
      LogManager.writeToStreams(out);
    }

    System.out.println(out);
  }

  /**
   * Outputs a line highlight.
   */
  protected static void outputHighLighter() {

    try {
      output(lineHighlight);
    } catch (ToolException te) {
      // Any output failure is handled as fatal, and the process exits.
      fatalOutputException("Failure whilst trying to output a line highlight", te);
    }
  }

  /**
   * Outputs a line separator.
   */
  protected static void outputLineSeparator() {

    try {
      output(lineSeparator);
    } catch (ToolException te) {
      fatalOutputException("Failure whilst trying to output a line highlight", te);
    }
  }

  /**
   * Outputs an error separator.
   */
  protected static void outputErrorSeparator() {

    try {
      output(errorSeparator);
    } catch (ToolException te) {
      fatalOutputException("Failure whilst trying to output an errorSeperator", te);
    }
  }

  /**
   * Outputs a stack trace separator.
   */
  protected static void outputStackSeparator() {

    try {
      output(stackSeparator);
    } catch (ToolException te) {
      fatalOutputException("Failure whilst trying to output a stackSeparator", te);
    }
  }

  /**
   * Method to catch some major underlying exceptions does not use the
   * exceptionHandler in line with the fact that if a ToolException occurs here
   * something is seriously wrong
   * @param param
   *          the key or message that failed to be output
   * @param e
   *          development exception
   */
  private static void fatalOutputException(String param, Exception e) {

    // Uses System.err directly rather than output(), since output() may be what failed.
    System.err
        .println(" Fatal error. The message bundle AppMessages was not "
            + "recognised for the locale. The Pamarater passed was "
            + param);
    e.printStackTrace();
    System.err.println("The XMLDigestTool will now shutdown.");

    System.exit(1);
  }

  /**
   * Allows for fatal shut down of the app.
   */
  protected static void shutDownFatal() {

    // Prints through the bundle first; if that fails, fatalOutputException exits before the line
    // below runs.
    outputMsgBundle("AppShutdown.fatalError");
    outputLineSeparator();
    System.exit(1);
  }

  /**
   * Outputs start of operation
   */
  protected static void startOfOperation() {

    outputLineSeparator();
    outputMsgBundle("Application.starting");
    outputLineSeparator();
  }

}
