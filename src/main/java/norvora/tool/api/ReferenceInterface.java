/*
 * Declares what a job handle offers: hooks for the end of a document and the end of a job, end
 * data, and the resource manager.
 */
package norvora.tool.api;

import norvora.tool.central.exceptions.JobException;
import norvora.tool.central.resources.ResourceManager;

import java.util.List;

public interface ReferenceInterface {

  void endOfDocument() throws JobException;

  void endOfJob(List transferInfo) throws JobException;

  Object getEndData();

  ResourceManager getResourceManager();

}
