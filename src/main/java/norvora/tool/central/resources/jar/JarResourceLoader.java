package norvora.tool.central.resources.jar;

import norvora.tool.central.Job;
import norvora.tool.central.exceptions.ToolException;
import norvora.tool.central.resources.ResourceConstants;
import norvora.tool.util.RegExpression;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

/**
 * reads resources from jar archive, creates job object, and sets message
 * readers
 */

public class JarResourceLoader implements ResourceConstants {
  private Job job = null;

  private BufferedReader notificationReader = null;

  private BufferedReader requirementsReader = null;

  private BufferedReader jobRuleSetReader = null;

  protected JarResourceLoader() {
    this.job = new Job();
  }

  /**
   * Constructor used to override create job
   * @param job
   */
  protected JarResourceLoader(Job job) {
    this.job = job;
  }

  protected BufferedReader getRuleSetReader() {
    return this.jobRuleSetReader;
  }

  /**
   * Finds ruleset with certain name within a jar
   * When found, creates a bufferedReader of the ruleset
   *
   * @param jobsJarFile The jar
   * @param jarEntryName Name of the jar or zip entry within the jar
   * @param ruleSetName The ruleset name
   * @throws ToolException
   */
  protected void loadRuleSet(JarFile jobsJarFile, String jarEntryName,
      String ruleSetName) throws ToolException {

    // retrieve the jar entry of the ruleset
    JarEntry ruleSetZipEntry = jobsJarFile.getJarEntry(jarEntryName);
    try {
      // retrieve the contents of the jar file
      InputStream ruleSetJarStream = jobsJarFile.getInputStream(ruleSetZipEntry);

      if (ruleSetJarStream == null) {
        throw new ToolException("Unable to load resource /" + jarEntryName
            + " using " + this);
      }
      // step through the jar resources, until ruleset match is found
      JarInputStream jarInputStream = new JarInputStream(ruleSetJarStream);
      //declare data collection field
      String ruleSetEntry = null;
      // while zip entries exist
      JarEntry ruleSet = null;

      while ((ruleSet = jarInputStream.getNextJarEntry()) != null) {
        ruleSetEntry = ruleSet.getName();

        // check if file is ruleset or module and is the correct ruleset
        int ruleSetMatch = ruleSetEntry.indexOf(resourceDir);
        // "resources" plus its following slash is 10 characters, so for "x/resources/r.xml" the
        // text compared to ruleSetName is "r.xml", ignoring case.
        if ((ruleSetMatch != -1)
            && (ruleSetEntry.substring(ruleSetMatch + 10)
                .equalsIgnoreCase(ruleSetName))) {

          // The reader reads from the jar stream while it is positioned on this entry, so the
          // stream must not be advanced after the break.
          InputStreamReader inputStreamReader = new InputStreamReader(jarInputStream);
          // If no entry matches, jobRuleSetReader keeps its previous value, which is null for a
          // freshly built loader.
          this.jobRuleSetReader = new BufferedReader(inputStreamReader);
          break;
        }
        // no ruleset found
      }
    } catch (IOException ioE) {
      throw new ToolException(ioE);

    }
  }

  /**
   * Read resources contained in jar archive
   *
   * @param jobsJarFile The pre-compiled file
   * @param jarEntry Jar or zip file within the pre-compiled file
   * @throws ToolException
   */
  protected void readResources(JarFile jobsJarFile, JarEntry jarEntry)
      throws ToolException {

    //declare data collection field
    String jarEntryZipName = null;

    jarEntryZipName = jarEntry.getName();

    try {

      // retrieve the contents of the jar file
      InputStream jarStream = jobsJarFile.getInputStream(jarEntry);

      if (jarStream == null) {
        throw new IOException("Unable to load resource /" + jarEntryZipName
            + " using " + this);
      }

      // for each zip entry inside the jar
      JarInputStream jarInputStream = new JarInputStream(jarStream);

      //declare data collection field
      String jarElementName = null;

      // while zip entries exist
      JarEntry ruleSetJarItem = null;

      while ((ruleSetJarItem = jarInputStream.getNextJarEntry()) != null) {
        jarElementName = ruleSetJarItem.getName();

        // No need to check any items which aren't XML files
        // as we identify resources by the rule file names
        // which are in XML format.
        if (ruleSetJarItem.getName().endsWith(".xml")
            && new RegExpression(ruleSetJarItem.getName()).checkFind(
                "resources/\\w+.xml")) {

          jarElementName = ruleSetJarItem.getName().replaceFirst("resources/",
              "");

          // get a reader for the file object, read whole, so that the reader still holds it once
          // the walk has moved on to the next entries
          byte[] entryBytes = jarInputStream.readAllBytes();
          InputStreamReader inputStreamReader = new InputStreamReader(
              new ByteArrayInputStream(entryBytes));
          // A JarBufferedReader is used because the users of these readers close them through
          // jarClose.
          JarBufferedReader jarStreamReader = new JarBufferedReader(
              inputStreamReader);

          // The mark lets checkTypeOfResource return to the start wherever the root tag lies; the
          // entry has no more characters than bytes.
          jarStreamReader.mark(entryBytes.length + 1);

          // Main loop
          String resourceType = this.checkTypeOfResource(jarStreamReader);
          if (resourceType.equalsIgnoreCase("ruleset")) {

            // This reader ends up at the end of the entry after the description scan, so it can't
            // be used to parse the rule set later.
            this.jobRuleSetReader = jarStreamReader;

            this.job.setRuleSet(jarElementName);
            this.job.setRuleSetExists();

            String row;

            while ((row = this.jobRuleSetReader.readLine()) != null) {
              //check if row matches regular expression

              RegExpression descReExpression = new RegExpression(row);
              // Each line that matches records a description for this rule set file; a later match
              // replaces an earlier one.
              if (descReExpression.checkFind("\\s*\\w*Desc:\\w*")) {
                String description = descReExpression.stripDescription();
                this.job.setDescription(jarElementName, description);
              }
            }
            // set parent jar zip entry file name
            this.job.setParentJarName(jarElementName, jarEntry.getName());
          } else if (resourceType.equalsIgnoreCase("requirements")) {
            this.requirementsReader = jarStreamReader;

          } else if (resourceType.equalsIgnoreCase("notification")) {
            this.notificationReader = jarStreamReader;

          } else { // close the JarBufferedReader wrapper
            // Resources of an unknown type have their reader closed right away.
            jarStreamReader.jarClose();
          }
        } // file name match to pattern
      } // while getNextJarEntry
      // the readers hold their entries, so the jar stream is closed
      jarInputStream.close();
    } catch (IOException ioE) {
      throw new ToolException(ioE);
    }
  }

  /**
   * Releases the requirements and notification readers
   */
  protected void resetBufferedReaders() {

    this.requirementsReader = null;
    this.notificationReader = null;

  }

  /**
   * Returns a buffered reader of the notification resource
   */
  protected BufferedReader getNotificationReader() {
    return this.notificationReader;
  }

  /**
   * Returns a buffered reader of the requirements resources
   */
  protected BufferedReader getRequirementsReader() {
    return this.requirementsReader;
  }

  /**
   * Checks resource for its type (i.e. ruleset, notification, requirements)
   *
   * @param bufferedReader
   * @throws IOException
   */
  private String checkTypeOfResource(BufferedReader bufferedReader)
      throws IOException {

    String row;
    String resourceType = "none";

    // find type of file
    while ((row = bufferedReader.readLine()) != null) {
      // The root tag must start at column 0 of its line; indented tags or a tag on the XML
      // declaration line are not recognized.
      if (row.indexOf("<digester-rules>") == 0) {
        resourceType = "ruleset";
        bufferedReader.reset();
        return resourceType;
      } else if (row.indexOf("<requirement-rules>") == 0) {
        resourceType = "requirements";
        bufferedReader.reset();
        return resourceType;
      } else if (row.indexOf("<notification-conf>") == 0) {
        resourceType = "notification";
        bufferedReader.reset();
        return resourceType;
      }
    }
    // No reset when no tag is found: the reader was read to its end, past its mark.
    return resourceType;
  }

  /**
   * Checks if ruleset with particular name  matches the resource name
   *
   * @param ruleSetName  The ruleset name
   * @throws ToolException
   */
  protected void checkRuleSetMatch(String ruleSetName) throws ToolException {
    // close() on the JarBufferedReader does nothing, so the rule set reader is left open after
    // this.
    if (this.job.checkForMatch(ruleSetName)) {
      this.job.setRuleSetMatch(ruleSetName);
    }
    // close the bufferedReader on the ruleset
    try {
      if (this.jobRuleSetReader != null) {
        this.jobRuleSetReader.close();
      }
    } catch (IOException ioE) {
      throw new ToolException(ioE);
    }
  }

  /**
   * Returns the job
   *
   * @return Job the job in question
   */
  protected Job getJob() {
    return this.job;
  }

}
