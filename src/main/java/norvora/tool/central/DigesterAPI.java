/*
 * Lets another program run the digest on one source path and collect the results. Calls go in
 * order: setResources chooses the rule set and loads its resources, setData gives the path,
 * runDigester matches resources and runs the jobs, and getOutPutData returns the stored objects.
 * One shared instance keeps the resource manager, path and job manager between these calls.
 */
package norvora.tool.central;

import norvora.tool.central.exceptions.JobException;
import norvora.tool.central.exceptions.ToolException;
import norvora.tool.central.resources.BundleRetriever;
import norvora.tool.central.resources.ResourceManager;

import java.util.List;

public class DigesterAPI {
  private static DigesterAPI digesterAPI = new DigesterAPI();

  private JobManager jobManager;

  private ResourceManager resourceManager;

  private String sourcePath;

  private DigesterAPI() {

  }

  public static DigesterAPI getInstance() {

    return digesterAPI;
  }

  public void setData(String sourcePath) {

    this.sourcePath = sourcePath;
  }

  public void setResources(ResourceManager resourceManager, String ruleSetName)
      throws JobException {

    this.resourceManager = resourceManager;
    resourceManager.adjustRuleSetResources(ruleSetName);
    try {
      // A ToolException here is wrapped in a JobException with the Digester.DigesterAPI message
      // and the original attached.
      resourceManager.setResources(false);
    } catch (ToolException exception) {
      JobException jobException = new JobException(BundleRetriever
          .retrieveBundleResource("Exceptions", "Digester.DigesterAPI"));
      jobException.addException(exception);
      throw jobException;
    }
  }

  public void runDigester() throws JobException {

    resourceManager.adjustSourceAllocation(sourcePath);
    try {
      // When no resources match, no job manager is created, so jobManager keeps its earlier value,
      // which is null before the first run.
      if (resourceManager.loadMatchedResources()) {
        jobManager = new JobManager(false);
        jobManager.jobExecutions(false);
      }
    } catch (ToolException exception) {
      JobException jobException = new JobException(BundleRetriever
          .retrieveBundleResource("Exceptions", "Digester.DigesterAPI"));
      jobException.addException(exception);
      throw jobException;
    }

  }

  /**
   * Returns the stored objects of the last job manager that ran.
   */
  public List getOutPutData() {

    return jobManager.getStoredObjects();
  }

}
