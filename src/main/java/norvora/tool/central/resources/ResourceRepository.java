package norvora.tool.central.resources;

import norvora.tool.central.exceptions.ToolException;

import java.io.BufferedReader;
import java.io.File;
import java.io.Reader;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Repository of resources allocated in the resource manager. Provides the
 * holding and control area for the following:
 * 
 * <pre>
 * - Core application attributes (e.g., rule set).
 * - Operational source data.
 * - Supporting resource data.
 * - Output control setting.
 * </pre>
 */
public class ResourceRepository {

  /**
   * Cached Rule Sets. Target for the stacked rule sets such that they are not
   * read more than once. Map contains CachedFile object.
   */
  private Map cachedRuleSetMap = new HashMap();

  /** Default class loader for the resources. */
  private ClassLoader defaultClassLoader;

  /** Flag indicating whether development environment. */
  private boolean isDevEnv = false;

  /** File list from last listed working directory. */
  private File[] sourceFileElements = null;
  /** Command line logging setting. */
  private String loggingArgs;
  /** Command line notification target. */
  private BufferedReader notificationReader;
  /** Command line requirements reader. */
  private BufferedReader requirementsReader;
  /** Resource provider. */
  private ObjectLoader objectLoader;
  /** Command line output setting. */
  private String outputSetting;
  /** List of passed command line arguments. */
  private List passedArgsList;
  /** Output control switch. */
  private int outputCtrl;
  /** Rule set to be used. */
  private String ruleSet;
  /** Switch indicating whether help option invoked. */
  private boolean showHelp = false;
  /** Switch indicating whether jobs option invoked. */
  private boolean showJobs = false;
  /** Source store for the tool. */
  private Map sourceHMap = new HashMap();
  /** System properties. */
  private Properties systemProps = null;
  /** Stored output warnings. */
  private StringBuffer warningBuffer = null;

  /**
   * Constructor.
   */
  public ResourceRepository() {

    /* Allocation of system properties. */
    systemProps = new Properties();
    systemProps.put("OS", System.getProperty("os.name"));
    systemProps.put("fileSeparator", System.getProperty("file.separator"));
    systemProps.put("userDir", System.getProperty("user.dir"));
    systemProps.put("userHome", System.getProperty("user.home"));

    // Forms the class resource path, for example
    // norvora/tool/central/resources/ResourceRepository.class.
    String resName = this.getClass().getName().replace('.', '/');
    String classResource =
      this.getClass().getResource("/" + resName + ".class").toString();

    String jarPath = "";
    // When loaded from a jar the URL looks like jar:file:/dir/XMLDigestTool.jar!/...; the jar
    // directory is cut from it.
    if (classResource.startsWith("jar:")) {
      // idx is the first slash, the one after "jar:file:".
      int idx = classResource.indexOf('/');
      // A colon two characters past the slash marks a drive-letter path such as /C:/...; the
      // leading slash is then dropped so the path starts at the drive letter.
      if (classResource.charAt(idx + 2) == ':')
        jarPath = classResource.substring(idx + 1);
      else
        jarPath = classResource.substring(idx);

      // If the jar name is not in the URL, idx2 is -1 and the substring below throws
      // StringIndexOutOfBoundsException.
      int idx2 = jarPath.indexOf("XMLDigestTool.jar");
      // The minus one also drops the separator before the jar name, leaving the directory without
      // a trailing slash; URL escapes such as %20 for a space are then decoded.
      jarPath = URI.create("file:" + jarPath.substring(0, idx2 - 1)).getSchemeSpecificPart();
      systemProps.put("jarPath", jarPath);
    } else
      systemProps.put("jarPath", System.getProperty("user.dir"));

  }

  /**
   * Return the command line logging settings. "out, err etc."
   * 
   * @return logging setting compriseing out, err etc.
   */
  protected String getLogging() {

    return loggingArgs;
  }

  /**
   * Returns the command line Notification reader.
   * 
   * @return notification reader.
   */
  public BufferedReader getNotification() {

    return notificationReader;
  }

  /**
   * Returns the command line Requirements reader.
   * 
   * @return requirements reader.
   */
  protected BufferedReader getRequirements() {

    return requirementsReader;
  }

  /**
   * Returns the command line output setting.
   * 
   * @return output setting comprising verbosity, terse and default
   */
  protected String getOutput() {

    return outputSetting;
  }

  /**
   * Returns a system property based on pased key;
   * 
   * @return property value.
   */
  public String getSysProperty(
    String key) {

    // Returns null for unknown keys; the keys are OS, fileSeparator, userDir, userHome and
    // jarPath.
    return (String)systemProps.get(key);

  }

  /**
   * Return the rule set.
   * 
   * @return The rule set descriptor.
   */
  protected String getRuleSet() {

    return ruleSet;
  }

  /**
   * Return buffered reader for the cached file entry related to the rule set.
   * Sourced from the rule set cache map.
   * 
   * @return Buffered reader containing the contents of the rule set.
   */
  protected Reader getRuleSetReader() {

    // Looks up the current rule set name; if no reader was cached under that name, this throws
    // NullPointerException.
    return ((RuleSetCache.CachedFile)cachedRuleSetMap.get(ruleSet)).getReader();
  }

  /**
   * Sets the command line list of passed arguments. "ruleset, etc."
   * 
   * @param passedArgsList
   *          List of passed command line arguments
   */
  public void setPassedArgs(List passedArgsList) {

    this.passedArgsList = passedArgsList;
  }

  /**
   * Setup the command line logging settings.
   * 
   * @param loggingSetting
   *          Log settings.
   */
  public void setLogging(String loggingSetting) {

    this.loggingArgs = loggingSetting;
  }

  /**
   * Setup the jobs option invocation.
   */
  public void
    setJobs() {

    showJobs = true;
  }

  /**
   * Setup the help option invocation.
   */
  public void
    setHelp() {

    showHelp = true;
  }

  /**
   * Allocate the development enforcement.
   */
  public void
    setDevEnf() {

    isDevEnv = true;
  }

  /**
   * Return the assigned status for development enforcement.
   */
  public boolean
    isDevEnf() {

    return isDevEnv;
  }

  /**
   * Identifies whether jobs option invoked.
   */
  public boolean
    isJobs() {

    return showJobs;
  }

  /**
   * Identifies whether help option invoked.
   */
  public boolean
    isHelp() {

    return showHelp;
  }

  /**
   * Sets the stacked notification buffered reader.
   * 
   * @param notificationReader
   *          Reader against the passed notification file location.
   */
  protected void setNotification(BufferedReader notificationReader) {

    this.notificationReader = notificationReader;
  }

  /**
   * Sets the stacked requirements buffered reader.
   * 
   * @param requirementsReader
   *          Reader against the passed requirements file location.
   */
  protected void setRequirements(BufferedReader requirementsReader) {

    this.requirementsReader = requirementsReader;
  }

  /**
   * Sets the rule set identity.
   * 
   * @param ruleSet
   *          String comprising the target rule set.
   */
  protected void setRuleSet(String ruleSet) {

    this.ruleSet = ruleSet;
  }

  /**
   * Returns the command line passed argument list.
   * 
   * @return List of passed arguments.
   */
  public List getPassedArgs() {

    return passedArgsList;
  }

  /**
   * Get the ClassLoader for the source target.
   * 
   * @return The ClassLoader to bind the jar URLs.
   */
  protected ClassLoader getClassLoader() {

    return this.defaultClassLoader;
  }

  /**
   * Release the source file targets held in the system map.
   */
  protected void releaseSources() {

    // Replaces the map instead of clearing it, so callers holding the old map keep their contents.
    this.sourceHMap = new HashMap();
  }

  /**
   * Return the resource manager source map.
   * 
   * @return Reference to class source map.
   */
  protected Map getSourceHMap() {

    return this.sourceHMap;
  }

  /**
   * Set the the ClassLoader for the resources.
   * 
   * @param classLoader
   *          ClassLoader to combine the resources.
   */
  protected void setClassLoader(ClassLoader classLoader) {

    this.defaultClassLoader = classLoader;
  }

  /**
   * Return the stored warnings buffer.
   * 
   * @return Stored warning buffer.
   */
  protected StringBuffer getWarningBuffer() {

    return warningBuffer;
  }

  /**
   * Add warnings to the stored warnings buffer, one per line.
   * 
   * @param warnings
   *          Warnings to be stored.
   */
  protected void addWarnings(StringBuffer warnings) {

    if (warningBuffer == null)
      warningBuffer = warnings;
    else
      warningBuffer.append("\n").append(warnings);
  }

  /**
   * Creates a cached file for the contents of the rule set reader and assigns
   * it to the caching map keyed by the rule set name.
   * 
   * @param ruleSetReader
   *          Reader against the target ruleset.
   */
  protected void
    setRuleSetReader(BufferedReader ruleSetReader)
      throws ToolException {

    // The cache is keyed by the rule set name at call time, so setRuleSet must come before this
    // call.
    RuleSetCache ruleSetCache = new RuleSetCache(ruleSet);
    RuleSetCache.CachedFile ruleSetFile = ruleSetCache.createCacheFile(ruleSetReader);
    // A repeat call for the same rule set replaces the earlier cached file.
    cachedRuleSetMap.put(ruleSet, ruleSetFile);
  }

  /**
   * Return the output controller setting (0, 1 or 2).
   * 
   * @return The output controller setting.
   */
  public int getOutputCtrl() {

    return outputCtrl;
  }

  /**
   * Set the output controller setting (0, 1 or 2).
   */
  public void setOutputCtrl(int outputCtrl) {

    this.outputCtrl = outputCtrl;
  }

  /**
   * Return the object loader reference.
   * 
   * @return Object loader referencing the related resource.
   */
  public ObjectLoader getObjectLoader() {

    return objectLoader;
  }

  /**
   * Return the last contents of the working directory.
   * 
   * @return File list of last source working directory.
   */
  public File[] getSourceFileElements() {

    return sourceFileElements;
  }

  /**
   * Set the contents of the last listed source working directory.
   * 
   * @param sourceFileElements
   *          File list of the source working directory.
   */
  protected void setSourceFileElements(File[] sourceFileElements) {

    this.sourceFileElements = sourceFileElements;
  }

  /**
   * Set the object loader to handle resource association depending on
   * development environment or execution within a JVM.
   * 
   * @param objectLoader
   *          Resource related object loader.
   */
  public void setObjectLoader(ObjectLoader objectLoader) {

    this.objectLoader = objectLoader;
  }

}
