package norvora.tool.central.resources;

import norvora.tool.central.Job;
import norvora.tool.central.exceptions.JobException;
import norvora.tool.central.exceptions.ToolException;
import norvora.tool.central.exceptions.XMLException;
import norvora.tool.util.FileManager;
import norvora.tool.util.RegExpression;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.digester.Digester;

/**
 * <h3>ProjectLoader</h3>
 * identifies the jobs (rulesets) in the project's XDJ folders and loads the
 * one that matches the ruleset in use.
 */
public class ProjectLoader implements ObjectLoader, ResourceConstants {

  /** XMLDigestTool Jobs. */
  private List jobs = null;

  /** Job that matches the ruleset. */
  private Job matchingJob = null;

  /** boolean used to control whether errors thown are to output or not. */
  private boolean fromApp = true;

  /**
   * Default Constructor.
   */
  protected ProjectLoader() {
  }

  /**
   * Identifies a job for each folder within the XDJ folder.
   * @param fromApp
   *          whether called from the application
   * @throws ToolException
   *           development exception
   */
  public void identifyResources(boolean fromApp) throws ToolException {

    // Stored for organiseFolder, which prints its messages only when this is true.
    this.fromApp = fromApp;

    String separator = ResourceManager.getSysProperty("fileSeparator");

    // the XDJ folder is expected beside the current user directory
    String pathToXDJ;
    String currentUserDir = ResourceManager.getSysProperty("userDir");

    // The XDJ folder is taken as a sibling of the working directory, for example "/work/app" gives
    // "/work/XDJ/".
    pathToXDJ = FileManager.getParentPath(currentUserDir);

    String path = pathToXDJ + separator + projectXDJPath + separator;
    System.out.println("Set for XMLDigestTool development - pathToXTJ " + path);

    List subFolders = FileManager.getFoldersInDir(path);
    jobs = new ArrayList();

    for (int cntr = 0; cntr < subFolders.size(); cntr++) {

      // Each subfolder is expected to keep its XML under a nested "resources" folder.
      String targetPath = path + subFolders.get(cntr) + separator
          + resourceDir + separator;

      Job job = organiseFolder(targetPath);

      if (job != null) { // null when the folder holds no ruleset
        jobs.add(job);
      }
    }
  }

  /**
   * sorts out what needs to be done in the folder passed in. If a ruleset, then
   * we create a job indicating all of its constituent parts.
   * @param path
   *          the folders path
   * @return Job the current job depending whats in the folder.
   * @throws ToolException
   *           development specific exception
   */
  private Job organiseFolder(String path) throws ToolException {

    Job job = new Job();

    BufferedReader notificationReader = null;
    BufferedReader requirementsReader = null;

    try {
      String[] resourceArray = FileManager.getFilesInDir(path, "xml");

      if (resourceArray == null || resourceArray.length == 0) {
        if (fromApp) {
          ResourceManager
              .outputMsgBundle(0, "Project.resourcesMissing",
                  new Object[] { path });
        }

        return null;
      }

      String description;
      for (int cntr = 0; cntr < resourceArray.length; cntr++) {

        File file = new File(resourceArray[cntr]);

        // Readers for requirements and notification files stay open and are kept for
        // ResourceManager; every other reader is closed here.
        BufferedReader reader = new BufferedReader(new FileReader(file));

        // The mark lets checkTypeOfResource return to the start wherever the root tag lies; the
        // file has no more characters than bytes.
        reader.mark((int) file.length() + 1);
        String resourceType = checkTypeOfResource(reader);

        if (resourceType.equalsIgnoreCase("ruleset")) {
          // ruleset so add details to job.

          job.setRuleSet(file.getName());
          job.setRuleSetPath(file.getName(), file.getParent());

          // The job's folder is the parent of its resources folder.
          job.setPath(file.getName(), file.getParentFile().getParent());

          // A file matches the selected ruleset by name, ignoring case.
          if (file.getName().equalsIgnoreCase(ResourceManager.getRuleSet())) {
            job.setRuleSetMatch(file.getName());
          }

          // set true indicating one ruleset found
          job.setRuleSetExists();

          reader.reset();
          String temp = null;
          while ((temp = reader.readLine()) != null) {

            RegExpression re = new RegExpression(temp);

            // Every matching line replaces the description, so the last "Desc:" line in the file
            // is the one kept.
            if (re.checkFind("\\s*\\w*Desc:\\w*")) {

              description = re.stripDescription();
              job.setDescription(file.getName(), description);
            }
          }
          reader.close();

        }
        else if (resourceType.equalsIgnoreCase("requirements")) {
          // set the requirements, closing any found before
          if (requirementsReader != null) requirementsReader.close();
          requirementsReader = reader;

        }
        else if (resourceType.equalsIgnoreCase("notification")) {
          // set the notification, closing any found before
          if (notificationReader != null) notificationReader.close();
          notificationReader = reader;
        }
        else {
          reader.close();
        }
      }

      FileManager.getFilesInDir(path, "properties");

    } catch (XMLException e) {
      throw new ToolException(e);
    } catch (IOException e) {
      throw new ToolException(e);

    } catch (Exception e1) {
      throw new ToolException(e1);
    }
    // only set the readers if a matching ruleSet was found
    if (job.getMatchingRuleSet() != null) {

      if (notificationReader != null) {
        // Only the first matching folder's notification reader is kept, but each match replaces
        // the requirements reader.
        if (ResourceManager.getNotificationReader() == null) {
          // only set if no notification reader is set yet
          if (notificationReader != null) {
            ResourceManager.setNotificationReader(notificationReader);
          }
        }
      }
      
      if (requirementsReader != null) {
        ResourceManager.setRequirementsReader(requirementsReader);
      }
    }
    // readers that were not handed on are closed
    try {
      if (notificationReader != null
          && notificationReader != ResourceManager.getNotificationReader()) notificationReader.close();
      if (requirementsReader != null
          && requirementsReader != ResourceManager.getRequirementsReader()) requirementsReader.close();
    } catch (IOException e) {
      throw new ToolException(e);
    }

    if (!job.getRuleSetExists()) {
      if (fromApp) { // only output error if run from app
        ResourceManager.outputMsgBundle(0, "Project.noRuleSetsFound",
            new Object[] { path });
      }
      return null;
    }
    else {
      if (fromApp) {
        // Having several rulesets only prints a message; the job is still returned.
        if (job.getRuleSetNames().length > 1) {
          ResourceManager.outputMsgBundle(1, "Project.moreThanOneRuleset",
              new Object[] { path });
        }
      }
    }

    return job;
  }

  /**
   * Checks the type of resource read from the file by its root element.
   * @param reader
   *          reader of the file being checked, reset to its mark when a type
   *          is found
   * @return "ruleset", "requirements", "notification" or "none"
   * @exception IOException
   *              if the file cannot be read
   */
  private String checkTypeOfResource(BufferedReader reader) throws IOException {

    String tempRead = null;
    String resourceType = "none";

    while ((tempRead = reader.readLine()) != null) {

      // A root element counts only when its tag starts the line, with no leading whitespace and no
      // attributes before ">".
      if (tempRead.indexOf("<digester-rules>") == 0) {

        reader.reset();
        return "ruleset";

      }
      else if (tempRead.indexOf("<requirement-rules>") == 0) {
        reader.reset();

        return "requirements";

      }
      else if (tempRead.indexOf("<notification-conf>") == 0) {
        reader.reset();

        return "notification";

      }
    }
    return resourceType;
  }

  /**
   * Loads the classes that mapped to rules required for the matching job
   * @param digester
   *          which creates a ClassLoader from the classes it uses to digest the
   *          doc
   * @exception JobException
   *              if the class loader cannot be set up
   */
  public ClassLoader loadClasses(Digester digester) throws JobException {

    ObjectClassLoader ocl = null;

    // already attached once create the elements and return the classloader
    if (ResourceManager.getClassLoader() != null) {
      return ((ProjectClassLoader) ResourceManager.getClassLoader());

    }
    else {
      // Uses the loader that loaded the Digester class as the parent; matchingJob must already be
      // set by loadMatched.
      ClassLoader cl = digester.getClass().getClassLoader();
      ocl = new ProjectClassLoader(cl);
      ((ProjectClassLoader) ocl).setURLClassLoader(matchingJob
          .getPath(matchingJob.getMatchingRuleSet()));

      ResourceManager.setClassLoader(ocl);

    }

    return ocl;
  }

  /**
   * Simple getter for jobs
   * @return List of jobs to be run.
   */
  public List getJobs() {

    return jobs;
  }

  /**
   * Loads the resource of the first job with a matching ruleset.
   * @return true if loaded ok
   * @throws ToolException
   *           development exception
   */
  public boolean loadMatched() throws ToolException {
    // iterate the list of jobs and locate the one to use

    for (int cntr = 0; cntr < jobs.size(); cntr++) {
      // Picks the first job with a match in folder order; later matches are ignored.
      if (((Job) jobs.get(cntr)).getMatchingRuleSet() != null) {
        matchingJob = (Job) jobs.get(cntr);
        break;
      }
    }

    if (matchingJob == null) {
      BundleLoader.setLoader("Exceptions");
      throw new ToolException(BundleLoader.getFormattedString(
          "Options.unrecognizedRuleset", new Object[] {
              ResourceManager.getRuleSet() }));
    }

    String path = matchingJob.getRuleSetPath(matchingJob.getMatchingRuleSet())
        + ResourceManager.getSysProperty("fileSeparator")
        + matchingJob.getMatchingRuleSet();

    File file = new File(path);

    try {
      BufferedReader br = new BufferedReader(new FileReader(file));
      // The reader is marked at the start so it can be reset, though a limit of 0 means the mark
      // holds only until the first buffer refill.
      br.mark(0);

      ResourceManager.setRuleSetReader(br);
    } catch (FileNotFoundException e) {
      throw new ToolException(e);
    } catch (IOException e1) {
      throw new ToolException(e1);
    }
    return true;
  }
}
