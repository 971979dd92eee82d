/*
 * Carries a file, a map of arguments and a reference handle from one caller to another, each with
 * its own setter and getter. All three are null until set, so every getter can return null.
 */
package norvora.tool.api;

import java.io.File;
import java.util.Map;

public class ReferenceObject {

  private ReferenceInterface referenceHandle = null;

  private File fileElement = null;

  private Map argElements = null;

  public ReferenceObject() {
    referenceHandle = null;
    fileElement = null;
    argElements = null;
  }

  public void setFileElement(File fileElement) {

    this.fileElement = fileElement;
  }

  public void setArgElements(Map argElements) {

    this.argElements = argElements;
  }

  public File getFileElement() {

    return fileElement;
  }

  public Map getArgElements() {

    return argElements;
  }

  public void setReferenceHandle(ReferenceInterface referenceHandle) {

    this.referenceHandle = referenceHandle;
  }

  public ReferenceInterface getReferenceHandle() {

    return referenceHandle;
  }

}
