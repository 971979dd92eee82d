package norvora.tool.central;

import norvora.tool.api.ReferenceInterface;
import norvora.tool.api.ReferenceObject;
import norvora.tool.central.exceptions.JobException;
import norvora.tool.central.require.XDTRequirement;
import norvora.tool.central.resources.ResourceManager;
import norvora.tool.central.resources.XDTClassLoad;

import java.util.List;
import java.util.Map;

/**
 * This class provides a root type for creating jobs in XMLDigest.
 */
public class XDTJob extends XDTRequirement implements ReferenceInterface,
    XDTClassLoad {

  private ReferenceInterface referenceHandle;

  private ReferenceObject referenceObject;

  private ResourceManager resourceManager;

  /**
   * No implementation by default; subclasses may override it.
   */ 
  public void endOfDocument() throws JobException {

    // no implementation.
      
  }

  /**
   * No implementation by default; subclasses may override it.
   */
  public void endOfJob(List storedObjects) throws JobException {

    // no implementation.

  }

  /**
   * No implementation by default; subclasses may override it.
   */
  public Object getEndData() {

    // no implementation.
    return null;

  }

  /**
   * {@inheritDoc}
   * <p>
   * By default the reference handle in a job class is set using the class
   * that implements the method.
   * </p>
   */
  public void setReferenceHandle(ReferenceObject referenceObject) {

    // The job registers itself as the handle, so JobContainer calls this object's endOfDocument,
    // getEndData and endOfJob.
    this.referenceHandle = this;

    this.referenceObject = referenceObject;

    referenceObject.setReferenceHandle(this);

  }

  /**
   * Returns the reference handle class that has been set for the job.
   * @return Reference handle of type ReferenceInterface.
   */
  public ReferenceInterface getReferenceHandle() {

    return this.referenceHandle;

  }

  /**
   * Returns the current reference object being used within the job.
   * @return Reference object being used by the current job.
   */
  public ReferenceObject getReferenceObject() {

    return this.referenceObject;

  }

  /**
   * {@inheritDoc}
   */
  public ResourceManager getResourceManager() {

    // Never assigned in this class, so this returns null unless a subclass sets it.
    return this.resourceManager;

  }

  //
  // XDTJob specific methods.
  //

  /**
   * Returns the arguments passed to the job.
   * @return Map of argument names to values.
   */
  public Map getArgElements() {

    // Valid only after setReferenceHandle; the map is null when no arguments were passed.
    return this.referenceObject.getArgElements();

  }

}
