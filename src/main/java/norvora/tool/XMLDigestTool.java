package norvora.tool;

import norvora.tool.central.JobListing;
import norvora.tool.central.JobManager;
import norvora.tool.central.exceptions.XDTException;
import norvora.tool.central.resources.ResourceManager;
import norvora.tool.util.HelpOutput;

/**
 * Command-line entry point; the process always exits with status 0 once init returns, whether or
 * not a job ran or an XDTException was reported.
 */
public class XMLDigestTool {
  public static void main(String[] argArr) {
    XMLDigestTool xmlDigestTool = new XMLDigestTool();
    xmlDigestTool.init(argArr);
    System.exit(0);
  }

  /**
   * Options must be resolved before any message is output or resources are set, since the help,
   * jobs and run branches all read state set by resolveOptions.
   */
  private void init(String[] args) {
    ResourceManager resourceManager = ResourceManager.getInstance();
    try {
      // resolve the arguments passed into the tool
      ResourceManager.resolveOptions(args);
      // output details relating to the application's operation mode
      ResourceManager.outputPredefined(0, "startOfOperation");
      ResourceManager.outputMsgBundle(0, "Application.runningMode");
      // output that options are being worked on
      ResourceManager.outputMsgBundle(0, "Options.resolvedCorrectly");
      // set the various resources needed for this tool to run; help needs none
      if (!ResourceManager.isHelp())
        ResourceManager.setResources(true);
      // output that resources have been set
      ResourceManager.outputMsgBundle(0, "Application.setResources");
      // output that job manager is starting
      ResourceManager.outputMsgBundle(1, "Job.startJobManager");
      // run the appropriate method of command line option given
      if (ResourceManager.isHelp()) {
        // Help takes precedence over the job listing, and both skip rule matching; a job only runs
        // when loadMatchedResources returns true.
        HelpOutput helpOutput = new HelpOutput(resourceManager);
        helpOutput.displayDetails();
      } else if (ResourceManager.isJobs()) {
        JobListing jobListing = new JobListing();
        jobListing.displayDetails();
      } else if (ResourceManager.loadMatchedResources()) {
        // match a rule set to the resources matched
        JobManager jobManager = new JobManager(true);
        jobManager.jobExecutions(true);
      }
    } catch (XDTException unhandledException) {
      unhandledException.displayOutput(resourceManager);
    }
  }
}
