package norvora.tool.central;

import norvora.tool.central.exceptions.JobException;
import norvora.tool.central.exceptions.ToolException;
import norvora.tool.central.require.RequirementsController;
import norvora.tool.central.resources.ResourceManager;
import norvora.tool.util.TimeOutput;

import java.util.List;

/**
 * Provides operations required to control the processing of
 * XMLDigestRequirements.
 */
public class JobManager {

  /**
   * Indicates whether the job is being processed as an application job.
   */
  private boolean applicationJob = true;

  /**
   * Objects collected as end data during digestion.
   */
  private List storedObjects;

  /**
   * Creates a job manager.
   * @param applicationJob Indicates whether the job is being processed as an
   * application job.
   */
  public JobManager(boolean applicationJob) {

    this.applicationJob = applicationJob;

  }

  /**
   * Returns the end data objects collected during digestion.
   * @return A list of the collected objects, or null if none were collected.
   */
  public List getStoredObjects() {

    return this.storedObjects;

  }

  /**
   * Indicates whether the job is being processed as an application job.
   *
   * @return Set to true if this is an application job.
   */
  public boolean isApplicationJob() {

    return applicationJob;

  }

  /**
   * Executes the steps required to process a job.
   *
   * @param hasRequirements Indicates whether the job has requirements
   * that need to be processed before the digest of the current job can
   * proceed.
   * @throws ToolException If there are any errors.
   */
  public void jobExecutions(boolean hasRequirements) throws ToolException {

    TimeOutput timeOutput = new TimeOutput();

    // 'S' and 'E' mark the start and end times used for the summary printed at the end.
    timeOutput.setTime('S');

    ResourceManager.printOut();

    try {

      JobContainer jobContain = new JobContainer();

      // The job heading is shown only for application jobs in the development environment.
      if (ResourceManager.isDevEnf() == true && this.applicationJob == true) {

        ResourceManager.jobLook(2);

        ResourceManager.outputPredefined(
          2, "highLighter");

      }

      if (hasRequirements == true) {

        RequirementsController requirements = RequirementsController
            .getInstance();

        // Requirements are loaded only when a reader is available; otherwise a message is printed
        // and digestion goes ahead.
        if (ResourceManager.getRequirementsReader() != null)

          requirements.loadRequirements();

          else
            ResourceManager.outputMsgBundle(
              0, "Job.noRequirementFile");

      }

      // endOfDigestion depends on the reference object created here, so the order must stay.
      jobContain.startDigestion();

      jobContain.endOfDigestion();

      this.storedObjects = jobContain.getStoredObjects();

    } catch (JobException e) {

      // Any JobException aborts the run before the end time and summary are written.
      throw new ToolException(e);

    }

    timeOutput.setTime('E');

    if (this.applicationJob == true)

      ResourceManager.outputPredefined(0,
          "endOfAppOperation", timeOutput.operationSummary());

      else
        ResourceManager.outputPredefined(
          0, "endOfOperation",
          timeOutput.operationSummary());

  }

}
