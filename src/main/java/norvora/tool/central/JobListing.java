/*
 * Prints a report of the jobs held by the object loader: a highlighted title, whether the tool
 * runs in a development or production environment, the number of jobs, then each job's location
 * followed by the name and description of each of its rule sets, closing with a line separator.
 */
package norvora.tool.central;

import norvora.tool.central.resources.ResourceManager;

import java.util.List;

/**
 * Outputs a list of locally cited XMLDigest jobs.
 */
public class JobListing {

  /**
   * Lists the jobs in a job container and displays the jobs description.
   */
  public void displayDetails() {

    // Read once so the environment line and every job's location line follow the same mode.
    boolean devEnf = ResourceManager.isDevEnf();

    ResourceManager.outputPredefined(
      0, "highLighter");

    ResourceManager.outputMsgBundle(
      0, "JobListing.title");

    ResourceManager.outputPredefined(
      0, "highLighter");

    if (devEnf)
      ResourceManager.outputMsgBundle(
        0, "JobListing.devEnvironment");

      else
        ResourceManager.outputMsgBundle(
          0, "JobListing.prodEnvironment");

    List jobList = ResourceManager.getObjectLoader().getJobs();

    ResourceManager.outputMsgBundle(
      0, "JobListing.numberOfJobs",
      new Object[] {new Integer(jobList.size())});

    for (int jobChain = 0; jobChain < jobList.size(); jobChain++) {

      Job currentJob = (Job) jobList.get(jobChain);

      String[] ruleSetNames = currentJob.getRuleSetNames();

      // The location comes from the first rule set only, so each job needs at least one rule set
      // name; development shows its path, otherwise its parent jar name.
      if (devEnf)
        ResourceManager.outputMsgBundle(0,
            "JobListing.showPath", new Object[] {currentJob.getPath(ruleSetNames[0])});

        else
          ResourceManager.outputMsgBundle(0,
              "JobListing.showParent", new Object[] {currentJob.getParentJarName(
                ruleSetNames[0])});

      for (int jobInfo = 0; jobInfo < ruleSetNames.length; jobInfo++) {

        String ruleSetName = ruleSetNames[jobInfo];

        ResourceManager.outputMsgBundle(0,
            "JobListing.showRuleSet", new Object[] {ruleSetName});

        ResourceManager.outputMsgBundle(0,
            "JobListing.showDescription", new Object[] {currentJob
                .getDescription(ruleSetName)});

      }

    }

    ResourceManager.outputPredefined(
      1, "lineSeparator");

  }

}
