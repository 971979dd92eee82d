package norvora.tool.central.resources.jar;

import norvora.tool.central.Job;
import norvora.tool.central.exceptions.JobException;
import norvora.tool.central.exceptions.ToolException;
import norvora.tool.central.resources.BundleLoader;
import norvora.tool.central.resources.ObjectLoader;
import norvora.tool.central.resources.ResourceConstants;
import norvora.tool.central.resources.ResourceManager;
import norvora.tool.util.RegExpression;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipException;

import org.apache.commons.digester.Digester;

/**
 * Retrieves jar archive entries, matches the rule set, and load classes
 */

public class JarLoader implements ObjectLoader, ResourceConstants {

  private JarFile jobsJarFile;

  private List jobs = null;

  private Job matchingJob = null;

  public JarLoader() {
    super();
  }

  /**
   * Scans the jobs jar for job jars and collects the jobs they contain.
   * @param verboseOutput Output verbose type of information.
   */
  public void identifyResources(boolean verboseOutput) throws ToolException {

    try {

      // The jobs jar is always named XDT_Jobs.jar and sits in the directory given by the jarPath
      // property.
      String jarOutputPath = ResourceManager.getSysProperty("jarPath")
          + ResourceManager.getSysProperty("fileSeparator")
          + jarXDTJobs;
      try {
        this.jobsJarFile = new JarFile(jarOutputPath);
      } catch (ZipException | NoSuchFileException e) {
        // A jar that is missing or can't be opened as a zip is reported with the bundled "jobs jar
        // missing" message, and the exception is attached as the cause.
        BundleLoader.setLoader("Exceptions");
        ToolException tE = new ToolException(
            BundleLoader.getFormattedString("Application.jobsJarMissing",
                new Object[]{jarOutputPath}));
        tE.addException(e);
        throw tE;
      }

      Object[] globalJarEntries = retrieveJarObjects(this.jobsJarFile);

      // create array of jar lists
      this.jobs = new ArrayList();

      // look for any precompiled jars within the jobs jar
      for (int i = 0; i < globalJarEntries.length; i++) {
        RegExpression jar = new RegExpression(globalJarEntries[i].toString());
        // The dot in "\\w+.jar" matches any character, so only entries whose name contains word
        // characters followed by "jar" are treated as nested job jars.
        if (jar.checkFind("\\w+.jar")) {
          // retrieve jar archive
          JarEntry jarEntry = (JarEntry) globalJarEntries[i];

          // populate job object with resources contained in jar
          JarResourceLoader resourceLoader = new JarResourceLoader();
          // The order matters: readResources fills the job and readers, and checkRuleSetMatch then
          // compares the requested rule set against them and closes the rule set reader.
          resourceLoader.readResources(this.jobsJarFile, jarEntry);
          // check if jar archive is a match for specified rule set
          resourceLoader.checkRuleSetMatch(ResourceManager.getRuleSet());

          // add job details to job list
          Job jobDetail = resourceLoader.getJob();

          // Only the first jar that supplies a notification reader sets it. Each matching jar with
          // a requirements reader replaces the one before it.
          if (jobDetail != null) {
            if (jobDetail.getMatchingRuleSet() != null) // found the ruleset in this jar
            {
              // add notification reader if not already set
              if (ResourceManager.getNotificationReader() == null
                  && resourceLoader.getNotificationReader() != null) {
                ResourceManager.setNotificationReader(resourceLoader.getNotificationReader());
              }
              // add requirements reader

              if (resourceLoader.getRequirementsReader() != null) {
                ResourceManager.setRequirementsReader(resourceLoader.getRequirementsReader());
              }

            } else { // didn't find the ruleset in this jar so free the buffered reader resources
              resourceLoader.resetBufferedReaders();
            }
            // add jar containing requested rule set to job list
            if (!jobDetail.getRuleSetExists()) {
              if (verboseOutput) {
                ResourceManager.outputMsgBundle(0, "Jar.noRuleSetsFound",
                    new Object[]{jarEntry.getName()});
              }
            } else {
              if (verboseOutput && (jobDetail.getRuleSetNames().length > 1)) {
                ResourceManager.outputMsgBundle(1, "Jar.moreThanOneRuleset",
                    new Object[]{jarEntry.getName()});
              }
              jobs.add(jobDetail);
            }
          }
        }
      }

    } catch (IOException ioE) {
      throw new ToolException(ioE);
    }
  }

  /**
    * Method that retrieves all the entries in the jar file and returns
    * them in an array of JarEntries.
    *
    * @param jobsJar - The jar file
    * @return Array - Which holds all the objects in the jar.
    */
  public Object[] retrieveJarObjects(JarFile jobsJar) {
    Enumeration allObjects = jobsJar.entries();

    // The array is sized from the entry count, so it relies on entries() returning exactly size()
    // entries.
    Object[] globalJarEntries = new Object[jobsJar.size()];

    int i = 0;

    while (allObjects.hasMoreElements()) {

      globalJarEntries[i] = allObjects.nextElement();

      i++;
    }
    return globalJarEntries;
  }

  public JarFile getJarFile() {
    return jobsJarFile;
  }

  public String getRuleSet() {

    return ResourceManager.getRuleSet();
  }

  public ClassLoader loadClasses(Digester digester) throws JobException {
    //CheckStyle:MagicNumber OFF

    if (ResourceManager.getClassLoader() != null) {
      return ResourceManager.getClassLoader();
    }

    // get class loader of current digester object
    ClassLoader loader = digester.getClass().getClassLoader();

    // create a JarClassLoader from the current class loader
    JarBytesClassLoader jarLoader = new JarBytesClassLoader(loader);
    // Needs loadMatched() to have run first; otherwise matchingJob is null and this throws
    // NullPointerException.
    String jobRuleSet = this.matchingJob.getMatchingRuleSet();
    // get item with all the classes in the rule set jar
    JarEntry entry = (JarEntry) this.jobsJarFile.getEntry(this.matchingJob.getParentJarName(jobRuleSet));

    try {

      // retrieve the contents of the jar file
      InputStream classesStream = jobsJarFile.getInputStream(entry);

      if (classesStream == null) {
        throw new IOException("Unable to load resource /" + entry.getName()
            + " using " + this);
      }

      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      int b = 0;
      // The whole nested jar is copied into memory one byte at a time before being unpacked into
      // class bytes.
      while ((b = classesStream.read()) != -1) {
        byteStream.write(b);
      }
      classesStream.close();
      jarLoader.addJarBytes(byteStream.toByteArray());

    } catch (IOException ioE) {
      throw new JobException(ioE);
    }

    //Store this classloader in the resource manager.
    ResourceManager.setClassLoader(jarLoader);
    return jarLoader;
  }

  public List getJobs() {
    return this.jobs;
  }

  public boolean loadMatched() throws ToolException {

    // locate ruleset within the array of Jobs

    // Also should check that one and only one ruleset matched.

    for (int i = 0; i < this.jobs.size(); i++) {
      if (((Job) (this.jobs.get(i))).getMatchingRuleSet() != null) {
        this.matchingJob = (Job) (this.jobs.get(i));
        break;
      }
    }

    // Throw exception if desired ruleset doesn't exist
    if (this.matchingJob == null) {

      // Create exception
      BundleLoader.setLoader("Exceptions");

      throw (new ToolException(
          BundleLoader.getFormattedString(
              "Options.unrecognizedRuleset", new Object[]{getRuleSet()})));
    }

    // load ruleset rules
    JarResourceLoader jobRuleSetLoader = new JarResourceLoader(
        this.matchingJob);
    // Opens a new reader on the rule set because the one made during readResources was already
    // read to its end while collecting descriptions.
    jobRuleSetLoader.loadRuleSet(this.jobsJarFile, this.matchingJob.
        getParentJarName(this.matchingJob.getMatchingRuleSet()),
        this.matchingJob.getMatchingRuleSet());

    // add reader to Resource manager
    ResourceManager.setRuleSetReader(jobRuleSetLoader.getRuleSetReader());

    // Never returns false; a missing rule set is reported only by the exception above.
    return true; // ruleset found
  }
}
