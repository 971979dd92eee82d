/*
 * Forwards output requests to the resource manager given to it, always at level 1;
 * setResourceManager must be called before any output method. A ToolException from writing a
 * string is rethrown as a JobException, so callers deal with one exception type.
 */
package norvora.tool.api;

import norvora.tool.central.exceptions.JobException;
import norvora.tool.central.exceptions.ToolException;
import norvora.tool.central.resources.ResourceManager;

public class OutputAPI {
  private static OutputAPI outputAPI = new OutputAPI();

  private ResourceManager resourceManager;

  private OutputAPI() {

  }

  public static OutputAPI getInstance() {

    return outputAPI;
  }

  public void setResourceManager(ResourceManager resourceManager) {

    this.resourceManager = resourceManager;
  }

  public void outputHighLighter() {

    resourceManager.outputPredefined(1, "highLighter");
  }

  public void outputLineSeparator() {

    resourceManager.outputPredefined(1, "lineSeparator");
  }

  public void outputString(String string) throws JobException {

    try {
      resourceManager.outputString(1, string);
    } catch (ToolException exception) {
      throw new JobException(exception);
    }
  }

}
