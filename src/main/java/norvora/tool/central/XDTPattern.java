package norvora.tool.central;

import norvora.tool.api.ReferenceInterface;
import norvora.tool.api.ReferenceObject;
import norvora.tool.central.require.XDTRequirement;
import norvora.tool.central.resources.XDTClassLoad;

/**
 * Provides a place holder class with no behaviour.
 */

public class XDTPattern extends XDTRequirement implements XDTClassLoad {

  /**
   * {@inheritDoc}
   */
  public void setReferenceHandle(ReferenceObject referenceObject) {

    // unused.

  }

  /**
   * {@inheritDoc}
   */
  public ReferenceInterface getReferenceHandle() {

    // unused.
    return null;

  }

}
