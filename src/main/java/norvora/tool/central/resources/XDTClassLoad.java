package norvora.tool.central.resources;

import norvora.tool.api.ReferenceInterface;
import norvora.tool.api.ReferenceObject;

/**
 * Interface contract specifies the ability to:
 * 
 * 1) Handle the discovery of all dynamic class IDs and associate them with
 * actual locations within the objects context. Provide methods for retrieving
 * dynamic class reference.
 * 
 * 2) Provide the Interface to the object Tree the interface context being
 * transient based on the relevant object.
 * 
 */
public interface XDTClassLoad {

  /**
   * Set the the XDT Reference handle.
   * 
   * @param referenceObject
   *          ReferenceObject handle.
   */
  public void setReferenceHandle(ReferenceObject referenceObject);

  /**
   * Returns the reference to the reference interface.
   */
  public ReferenceInterface getReferenceHandle();

}
