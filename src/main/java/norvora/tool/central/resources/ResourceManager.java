package norvora.tool.central.resources;

import norvora.tool.central.Job;
import norvora.tool.central.exceptions.ToolException;
import norvora.tool.central.options.OptionManager;
import norvora.tool.central.resources.jar.JarLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.Reader;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Resource Manager. Provides an interface to the resource repository and
 * encapsulates and unifies functional domains. (Output, OptionManager,
 * SourceAllocation). Coded as a Singleton as there is only ever one resource
 * manager object.
 */
public class ResourceManager {

  /** Store reference to the resource repository. */
  private static ResourceRepository resourceRepository;

  /** Singleton reference to the resource manager. */
  private static ResourceManager resourceManager;

  /**
   * Return the resource manager instance.
   * 
   * @return ResourceManager instance.
   */
  public static ResourceManager getInstance() {
    // Returns the instance built by the static initializer; it is never null once the class has
    // loaded.
    return ResourceManager.resourceManager;
  }

  // Instantiate single Resource Manager object for the Resource Repository.
  static {
    // Building the instance here also creates the single ResourceRepository, which every static
    // method below reaches through the static field rather than through this instance.
    ResourceManager.resourceManager = new ResourceManager();
  }

  /**
   * Constructor - private. Only to support Singleton approach.
   */
  private ResourceManager() {

    // The repository is assigned to a static field, so building a second manager would replace the
    // repository seen by every static method.
    resourceRepository = new ResourceRepository();
    /* Registers the use of Output Manager Singleton */
    OutputManager.getInstance();
  }

  /**
   * Methods to allocate source to resource manager.
   */

  /**
   * Add source file to the resource manager map
   * 
   * @param filePath
   *          Delimited command line string containing file target
   */
  public static void addSource(String filePath) {

    // Only a file that exists is registered; a missing path is dropped silently and no warning is
    // stored.
    new SourceAllocation()
      .addSourceFile(filePath, resourceRepository.getSourceHMap());
  }

  /**
   * Add directory containing source files to the resource manager map.
   * 
   * @param dirPath
   *          Delimited command line string containing directory target
   * @throws ToolException
   */
  public static void
    addSourceFromDirectory(String dirPath)
      throws ToolException {

    // A null extension list makes SourceAllocation take every file in the directory. If the shared
    // source map is still empty afterwards, a ToolException is thrown.
    new SourceAllocation().addSourceDirectory(dirPath, null,
      resourceRepository.getSourceHMap());
    resourceRepository.setSourceFileElements(new File(dirPath).listFiles());

  }

  /**
   * Add directory containing source files to the resource manager map. Only
   * allocate source files with specific extensions
   * 
   * @param dirPath
   *          Delimited command line string containing directory target.
   * @param extString
   *          Delimited list of file extensions to allow into source allocation.
   * @throws ToolException
   */
  public static void
    addSourceFromDirectory(String dirPath, String extString)
      throws ToolException {

    // The extension warnings are kept in the repository for showWarnings.
    StringBuffer warnings = new SourceAllocation().addSourceDirectory(dirPath, extString,
      resourceRepository.getSourceHMap());
    if (warnings != null)
      resourceRepository.addWarnings(warnings);
    resourceRepository.setSourceFileElements(new File(dirPath).listFiles());
  }

  /**
   * Reset the source file allocation and add file for use.
   * 
   * @param filePath
   *          Filepath to the passed file.
   */
  public static void adjustSourceAllocation(String filePath) {

    // Releasing first replaces the source map with a new empty map, so afterwards only this file
    // is allocated. A reference to the old map taken earlier through getSourceHMap keeps the old
    // entries.
    resourceRepository.releaseSources();

    new SourceAllocation()
      .addSourceFile(filePath, resourceRepository.getSourceHMap());

  }

  /**
   * Allocates the passed rule set.
   * 
   * @param ruleSet
   *          Value being the ruleset name.
   */
  public static void
    adjustRuleSetResources(String ruleSet) {

    // This only renames the active rule set; a rule set reader cached under the previous name
    // stays in the repository's cache map.
    resourceRepository.setRuleSet(ruleSet);
  }

  /**
   * Returns the command line Notification reader.
   * 
   * @return the stacked notification reader.
   */
  public static BufferedReader getNotificationReader() {

    return resourceRepository.getNotification();
  }

  /**
   * Returns the command line requirements reader.
   * 
   * @return the stacked reader for the requirements stream.
   */
  public static BufferedReader getRequirementsReader() {

    return resourceRepository.getRequirements();
  }

  /**
   * Returns the assigned output setting.
   * 
   * @return assigned output setting.
   */
  public static int getOutputSetting() {

    return resourceRepository.getOutputCtrl();
  }

  /**
   * Allocates the output setting to the resource repository.
   * 
   * @param outputCmd
   *          Allocated output setting (default: n = 0, b = 1, v = 2).
   */
  public static void setupOutput(String outputCmd) {

    // Any value other than "v" or "b", case ignored, gives setting 0; a null command throws
    // NullPointerException.
    if (outputCmd.equalsIgnoreCase("v"))
      resourceRepository.setOutputCtrl(2);
    else if (outputCmd.equalsIgnoreCase("b"))
      resourceRepository.setOutputCtrl(1);
    else
      resourceRepository.setOutputCtrl(0);
  }

  /**
   * Outputs the locale sensitive message from Application.properties based on
   * the passed message key. Be sure to include the bundle identifier - e.g.,
   * Application.initWarningMsg while passing the bundle key.
   * 
   * @param outputPriority
   *          Output priority. The message is output where the priority is not
   *          above the output control setting.
   * 
   * @param bundleKey
   *          Message bundle key.
   */
  public static void outputMsgBundle(
    int outputPriority, String bundleKey) {

    // Priority zero or below always prints; a positive priority prints when it is not above the
    // current setting, so priority 1 prints under settings 1 and 2.
    if (outputPriority <= 0
      || outputPriority <= resourceRepository.getOutputCtrl()) {

      OutputManager.outputMsgBundle(bundleKey);

    }
  }

  /**
   * Outputs the message for the passed bundle key with its parameters.
   * 
   * @param outputPriority
   *          Provides the output priority for determining whether
   * @param bundleKey
   *          Bundle key. Resource bundle file based on same name as the java
   *          class passing the message. Resource bundle is "Application"
   *          however other components can indicate their bundle based on the
   *          key prefix passed. for example, "Passed.startupMesg"
   * @param objectArray
   *          Passed object parameters to be outputted to the console together
   *          with the associated message. Reference the Java MessageFormat class
   *          to find the order and the Resource Bundle Messages file to use.
   */
  public static void outputMsgBundle(
    int outputPriority, String bundleKey, Object[] objectArray) {

    if (outputPriority <= 0
      || outputPriority <= resourceRepository.getOutputCtrl()) {

      OutputManager.outputMsgBundle(bundleKey, objectArray);

    }
  }

  /**
   * Output preset messages including highlight, shutdown, end. Refer to
   * Output.properties and OutputMsgs and the resource bundle for the preset
   * messages based on the key parameter passed.
   * 
   * @param outputPriority
   *          Provides the output priority for determining whether
   * @param bundleDesc
   *          Resource bundle descriptor. "Output" or if prefixed by another
   *          keyword the search of the bundle will be against the prefixed file
   *        
   *          e.g, userOptions.output.
   */
  public static void outputPredefined(
    int outputPriority, String bundleDesc) {

    // This check lets a lower positive priority pass, for example 1 under setting 2.
    if (outputPriority > 0
      && outputPriority > resourceRepository.getOutputCtrl())
      return;
    else
      outputPredefined(outputPriority, bundleDesc, null);

  }

  /**
   * Output message where an array of strings can be returned. Only use where an
   * object array should be returned allowing the output message, e.g.
   * endOfOperation to contain the returned values. Refer to Output.properties
   * and OutputMsgs and the resource bundle for the preset messages based on the
   * key parameter passed.
   * 
   * @param outputPriority
   *          Provides the output priority for determining whether
   * @param bundleDesc
   *          Resource bundle descriptor. "Output" or if prefixed by another
   *          keyword the search of the bundle will be against the prefixed file
   *          e.g, userOptions.output.
   */
  public static void outputPredefined(
    int outputPriority, String bundleDesc, Object messageParam) {

    // Same gate as outputMsgBundle: positive priorities must not be above the output setting.
    if (outputPriority > 0
      && outputPriority > resourceRepository.getOutputCtrl())
      return;
    else {
      if (bundleDesc.equalsIgnoreCase("startOfOperation"))
        OutputManager.startOfOperation();
      else if (bundleDesc.equalsIgnoreCase("endOfAppOperation")) {
        // The parameter must be a String array or null; any other type throws ClassCastException.
        OutputManager.endOfAppOperation((String[])messageParam);
      }
      // end of operation is not output at priority 0
      else if (bundleDesc.equalsIgnoreCase("endOfOperation")) {
        // A priority of zero or below passes the gate above, so this check keeps end-of-operation
        // output away from priority 0. A negative priority still prints it.
        if (outputPriority == 0)
          return;
        else
          OutputManager.endOfOperation((String[])messageParam);
      } else if (bundleDesc.equalsIgnoreCase("highLighter"))
        OutputManager.outputHighLighter();
      else if (bundleDesc.equalsIgnoreCase("lineSeparator"))
        OutputManager.outputLineSeparator();
      else if (bundleDesc.equalsIgnoreCase("errorSeparator"))
        OutputManager.outputErrorSeparator();
      else if (bundleDesc.equalsIgnoreCase("stackSeparator"))
        OutputManager.outputStackSeparator();
      else if (bundleDesc.equalsIgnoreCase("shutdownFatal"))
        OutputManager.shutDownFatal();
      else
        OutputManager.dontRecogniseDesc(bundleDesc);
    }
  }

  /**
   * Output a string through the OutputManager.
   * 
   * @param outputPriority
   *          Provides the reference rule for the operation.
   * @param outputDescription
   *          Output description.
   */
  public static void
    outputString(int outputPriority, String outputDescription)
      throws ToolException {

    // Same gate as outputMsgBundle.
    if (outputPriority <= 0
      || outputPriority <= resourceRepository.getOutputCtrl()) {

      OutputManager.output(outputDescription);
    }
  }

  /**
   * Output the available jobs.
   * 
   * @param outputPriority
   *          Provides the reference rule for the operation.
   * @throws ToolException
   *           Thrown where operation cannot be supported.
   */
  public static void
    jobLook(int outputPriority)
      throws ToolException {

    // The gate only skips the highlighter line; when it passes, the summary and the job list below
    // are printed regardless.
    if (outputPriority > 0
      && outputPriority > resourceRepository.getOutputCtrl())
      return;
    else
      OutputManager.outputHighLighter();
    OutputManager
      .output("Summary of the jobs found within the " + "resourceManager JobLook action");
    // The object loader must already be set by setResources, otherwise this throws
    // NullPointerException; each entry must be a Job.
    List jobList = resourceRepository.getObjectLoader().getJobs();
    for (int jobCount = 0; jobCount < jobList.size(); jobCount++) {

      Map jobDetails = ((Job)jobList.get(jobCount)).getDisplayDetails();
      OutputManager.outputHighLighter();
      OutputManager.jobDetailDisplay(jobDetails);
    }
  }

  /**
   * Return classloader reference.
   * 
   * @return classloader.
   */
  public static ClassLoader getClassLoader() {

    return resourceRepository.getClassLoader();
  }

  /**
   * Return the reference to last working directory file list.
   * 
   * @return Filelist from last listed working directory.
   */
  public static File[] getSourceFileElements() {

    return resourceRepository.getSourceFileElements();
  }

  /**
   * Return the object loader provider.
   * 
   * @return Object loader.
   */
  public static ObjectLoader getObjectLoader() {

    return resourceRepository.getObjectLoader();
  }

  /**
   * Return the reader providing the contents of a ruleset.
   * 
   * @return Java IO reader of stacked ruleset.
   */
  public static Reader getRuleSetReader() {

    return resourceRepository.getRuleSetReader();
  }

  /**
   * Resolve the options.
   * 
   * @param options
   *          String array of delimited argument line.
   */
  public static void
    resolveOptions(String[] options)
      throws ToolException {

    // A new OptionManager is built on every call; no option state is kept here between calls.
    OptionManager ov = new OptionManager();
    ov.setOptions(options);
    ov.evaluateOptions();
  }

  /**
   * Resolve the logging setting.
   * 
   * @param loggingCmd
   *          Allocated logging setting.
   */
  public static void
    setupLogging(String loggingCmd)
      throws ToolException {

    OutputManager.setLogCapabilities(loggingCmd);
  }

  /**
   * Sets the notification reader.
   * 
   * @param notificationReader
   *          Buffered reader for the notification file.
   */
  public static void
    setNotificationReader(BufferedReader notificationReader)
      throws ToolException {

    resourceRepository.setNotification(notificationReader);
  }

  /**
   * Sets the buffered reader against the requirements file.
   * 
   * @param requirementsReader
   *          Buffered reader against the check for requirements input stream.
   */
  public static void
    setRequirementsReader(BufferedReader requirementsReader)
      throws ToolException {

    resourceRepository.setRequirements(requirementsReader);
  }

  /**
   * Define and load resources. A project based loader is used in a development
   * environment, otherwise a jar based loader.
   * 
   * @param developmentCode
   *          Switch passed to the object loader's resource identification.
   * 
   */
  public static void setResources(
    boolean developmentCode) throws ToolException {

    /* Assemble based on development environment or built package. */
    if (resourceRepository.isDevEnf()) {
      // The choice follows the repository flag set through setDevEnf, not the developmentCode
      // argument; that argument is only passed on to identifyResources.
      resourceRepository.setObjectLoader(new ProjectLoader());
    } else {
      resourceRepository.setObjectLoader(new JarLoader());
    }
    resourceRepository.getObjectLoader().identifyResources(developmentCode);
  }

  /**
   * Outputs any stored warnings to the output.
   * 
   * @throws ToolException
   *           where failure is detected
   */
  public static void
    showWarnings()
      throws ToolException {

    /* Pickup any stored warnings. */
    if (resourceRepository.getWarningBuffer() != null)
      OutputManager.output(resourceRepository.getWarningBuffer().toString());
  }

  /**
   * Identify help at the user command interface
   * 
   * @throws ToolException
   *           where failure is detected
   */
  public static void
    showHelp()
      throws ToolException {

    resourceRepository.setHelp();
  }

  /**
   * Identify jobs at the user command interface
   * 
   * @throws ToolException
   *           where failure is detected
   */
  public static void
    showJobs()
      throws ToolException {

    resourceRepository.setJobs();
  }

  /**
   * Set the class load repository. ClassLoader used to load the appropriate
   * rule class and the categorized objects.
   * 
   * @param classLoader
   *          Classloader for the tool.
   */
  public static void setClassLoader(
    ClassLoader classLoader) {

    resourceRepository.setClassLoader(classLoader);

  }

  /**
   * Load the identified rule related resources (jars and classes).
   * 
   * @return true where loaded otherwise false.
   */
  public static boolean loadMatchedResources () throws ToolException {
    
    // Requires setResources to have run first, or the object loader is null.
    return resourceRepository.getObjectLoader().loadMatched();
  }

  /**
   * Print out source file allocation.
   * 
   * @throws ToolException
   *           where failure is detected.
   */
  public static void
    printOut()
      throws ToolException {

    /* Following calls are dependent on OutputControl =2 */
    if (resourceRepository.getOutputCtrl() != 2)
      return;

    // The rest of this method only runs at output setting 2.
    if (resourceRepository.getSourceHMap().isEmpty())
      OutputManager
        .output("The source resource targets where found to not exist, or are"
          + " empty.");
    else {
      // The source map is keyed by directory path; each value is a map of file name to that file's
      // details map.
      Set hMapkeys = resourceRepository.getSourceHMap().keySet();
      for (Iterator iterator = hMapkeys.iterator(); iterator.hasNext();) {
        String key = (String)iterator.next();
        Map fileMap = (Map)resourceRepository.getSourceHMap().get(key);
        Set fileSet = fileMap.keySet();
        for (Iterator it2 = fileSet.iterator(); it2.hasNext();) {
          // Reuses key for the inner file name; the outer loop has already used its own key to
          // fetch fileMap.
          key = (String)it2.next();
          OutputManager.output("\t " + fileMap.get(key));
        }
      }
    }
    if(resourceRepository.isHelp())
    OutputManager.output("Help option choosen");
    if(resourceRepository.isJobs())
    OutputManager.output("Job option choosen");
    // A null argument list prints nothing, while an empty list prints the no-arguments message.
    if (resourceRepository.getPassedArgs() != null){
      if( resourceRepository.getPassedArgs().size() == 0 )
        outputMsgBundle(2, "Application.noPassedArguments");    
      else{
        String argList = "";
        for (int j = 0; j < resourceRepository.getPassedArgs().size(); j++) {
           // Numbers from 1 and separates entries with spaces, for example "1) a 2) b ".
           argList += (j+1) + ") " + resourceRepository.getPassedArgs().get(j) + " ";
        }
        outputMsgBundle(2, "Application.passedArguments",
          new Object[] {argList});
      }
    }

  }

  /**
   * Return the Source Map reference.
   * 
   * @return Source Map reference.
   */
  public static Map getSourceHMap() {

    // Returns the live map, which adjustSourceAllocation replaces, so a reference held across that
    // call goes stale.
    return resourceRepository.getSourceHMap();
  }

  /**
   * Set the rule set control
   * 
   * @param ruleset
   *          The rule set being the ruleset target.
   */
  public static void setRuleset(String ruleset) {

    resourceRepository.setRuleSet(ruleset);

  }

  /**
   * Return the rule set being processed.
   * 
   * @return The rule set.
   */
  public static String getRuleSet() {

    return resourceRepository.getRuleSet();
  }

  /**
   * Return the logging setting.
   * 
   * @return Logging setting.
   */
  public static String getLogging() {

    return resourceRepository.getLogging();
  }

  /**
   * Set the logging setting.
   * 
   * @param logging
   *          Logging setting.
   */
  public static void setLogging(String logging) {

    resourceRepository.setLogging(logging);
  }

  /**
   * Setup passed arguments. in list object format.
   * 
   * @param passedArgsList
   *          List of the passed command line arguments.
   */
  public static void
    setPassedArguments(List passedArgsList) {

    resourceRepository.setPassedArgs(passedArgsList);
  }

  /**
   * Return the passed arguments.
   * 
   * @return The arguments passed in the command line.
   */
  public static List getPassedArguments() {

    return resourceRepository.getPassedArgs();
  }

  /**
   * Set the ruleset reader.
   * 
   * @param ruleSetReader
   *          The reader against the target rule set.
   */
  public static void
    setRuleSetReader(BufferedReader ruleSetReader)
      throws ToolException {

    resourceRepository.setRuleSetReader(ruleSetReader);
  }

  /**
   * Set the development enforcement.
   */
  public static void
    setDevEnf() {

    resourceRepository.setDevEnf();
  }
  
  /**
   * Return the predefined system properties. These are set in the resource
   * repository constructor and stored in a Properties object.
   * @param property
   *          Property key.
   * @return Property value. <code>null</code>
   *         where no property found.
   */
  public static String getSysProperty(String property){
    
    return resourceRepository.getSysProperty(property);
  }

  /**
   * Return the status of the dev environment enforcement.
   */
  public static boolean
    isDevEnf() {

    return resourceRepository.isDevEnf();
  }

  /**
   * Return the status of the help option.
   */
  public static boolean
    isHelp() {

    return resourceRepository.isHelp();
  }

  /**
   * Return the status of the jobs option.
   */
  public static boolean
    isJobs() {

    return resourceRepository.isJobs();
  }
}
