package norvora.tool.central.resources;

import norvora.tool.central.exceptions.ToolException;
import norvora.tool.util.FileManager;
import norvora.tool.util.RegExpression;
import norvora.tool.util.TimeOutput;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * LogManager: this file handles file logging. uses the logOption to initialise
 * the map. also stores the logOption given to the tool by the user
 */
public class LogManager {

  /** paths of the log files. */
  private static String[] logFiles;

  /** instance to only allow one instance of this class. */
  private static LogManager logManager = new LogManager();

  /** whether logging has been set up. */
  private static boolean used = false;

  /** for holding streams to output text to. */
  private static Map logStreamMap;

  /**
   * Method that gets the instance of this log manager.
   * @return LogManager
   *         instance of this class.
   */
  public static LogManager getInstance() {

    return logManager;
  }

  /**
   * private constructor for utility class.
   */
  private LogManager() {
    // nothing to do
  }

  /**
   * determines whether logging is used or not
   * @return true if logging is set up
   */
  public static boolean isUsed() {

    return used;
  }

  /**
   * Method to process the log option that the user passed in will take every
   * log file path and initialise a stream for each file to allow output to be
   * logged to that file
   * @param logOption
   *          string passed in by the user containing log-file/s
   * @throws ToolException
   *           development specific exception
   */
  protected static void processLogOption(String logOption)
      throws ToolException {

    // Marked as used before any path is checked, so output() writes to the log streams even when
    // this method later throws partway through.
    used = true;

    RegExpression re = new RegExpression(logOption);
    String[] strings = re.tokenizedStrings(",");
    // Holds one resolved path per comma-separated entry, in input order; setupLog fills it by
    // index.
    logFiles = new String[strings.length];

    // for each logFile passed set up the streams we want to output to
    for (int cntr = 0; cntr < strings.length; cntr++) {
      setupLog(strings[cntr], cntr);
    }

    // Streams are opened only after every path has resolved, so a bad path throws before any file
    // is created or truncated.
    for (int streamCount = 0; streamCount < logFiles.length; streamCount++) {
      if (logStreamMap == null) {
        logStreamMap = new HashMap();
      }

      try {
        // FileOutputStream truncates an existing file, and the map is keyed by path, so a path
        // given twice keeps only one stream.
        BufferedOutputStream bos = new BufferedOutputStream(
            new FileOutputStream(logFiles[streamCount]));
        logStreamMap.put(logFiles[streamCount], bos);
      } catch (FileNotFoundException fnfe) {

        BundleLoader.setLoader("AppMessages");
        ToolException te = new ToolException(BundleLoader.getFormattedString(
            "Check.loggingDirectory", new Object[] { logFiles[streamCount] }));
        te.addException(fnfe);
        throw te;
      }
    }
  }

  /**
   * Sets up the logFile depending on what the user passed in logFile will either
   * be a file path or a directory in which no file exists will will then
   * generate a name and place that file in that directory.
   * @param filePath
   *          string representing the path to want the file output to
   * @param fileCount
   *          int representing the file number to start at
   * @throws ToolException
   *           development specific exception
   */
  private static void setupLog(String filePath, int fileCount)
      throws ToolException {

    if (FileManager.fileExists(filePath)) {
      if (FileManager.dirExists(filePath)) {
        // Adds a trailing separator only when missing, so "logs" and "logs/" both give a file such
        // as "logs/xdt_<stamp>.log".
        if (!filePath.substring(filePath.length() - 1).equalsIgnoreCase(
            ResourceManager.getSysProperty("fileSeparator"))) {
          filePath = filePath
              + ResourceManager.getSysProperty("fileSeparator");
        }

        TimeOutput to = new TimeOutput();

        // directory passed so generate filePath
        String logPath = filePath + "xdt_" + to.logTimeStamp() + ".log";
        logFiles[fileCount] = logPath;
      }
      else {
        logFiles[fileCount] = filePath;
      }
    }
    else {
      // A path that does not exist is accepted if it is a valid file path; the file is created
      // when its stream is opened.
      if (FileManager.isValidFilePath(filePath)) {
        logFiles[fileCount] = filePath;
      }
      else {
        BundleLoader.setLoader("Exceptions");
        throw new ToolException(BundleLoader.getFormattedString(
            "Output.logFileNotFound", new Object[] { filePath }));
      }
    }
  }

  /**
   * write to all streams in the logStreamMap
   * @param msg
   *          string containing the message to write
   * @throws ToolException
   *           development exception
   */
  protected static void writeToStreams(String msg) throws ToolException {

    if (logStreamMap != null) {
      Iterator it = logStreamMap.keySet().iterator();

      while (it.hasNext()) {
        String key = (String) it.next();
        BufferedOutputStream bos = (BufferedOutputStream) logStreamMap
            .get(key);
        try {
          // Each message ends with CRLF whatever the platform, and is flushed right away so the
          // log survives a System.exit.
          bos.write((msg + "\r\n").getBytes());
          bos.flush();
        } catch (IOException ioe) {
          BundleLoader.setLoader("Exceptions");

          ToolException te = new ToolException(BundleLoader.getFormattedString(
              "Output.writeToLogStream", new Object[] { key }));
          te.addException(ioe);
          throw te;
        }
      }
    }
  }
}
