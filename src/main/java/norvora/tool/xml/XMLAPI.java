package norvora.tool.xml;

import norvora.tool.central.exceptions.JobException;
import norvora.tool.central.exceptions.ToolException;
import norvora.tool.central.exceptions.XMLException;
import norvora.tool.central.resources.BundleLoader;

import java.io.BufferedReader;
import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Shared singleton; the DOM model it holds is replaced by every createDOMModel call.
 */
public final class XMLAPI {

  private static XMLAPI xmlAPI = new XMLAPI();
  private DOMModel domModel;

  /**
   * Get a static instance of this class for use by other classes.
   */
  public static XMLAPI getInstance() {

    return xmlAPI;
  }

  /**
   * Create a new DOM Model ready for node additions
   */
  public void createDOMModel() {

    // No document exists yet; createDocument must come before adding nodes.
    domModel = new DOMModel();
  }

  /**
   * Read in an existing XML document, creating a DOM Model from this.
   * @param xmlIn
   */
  public void createDOMModel(BufferedReader xmlIn) throws XMLException {

    domModel = new DOMModel();
    domModel.readInDocument(xmlIn);
  }

  /**
   * Check that a DOM model has been created.
   * @throws JobException
   */
  private void checkDOMModel() throws JobException {

    // Guards against a missing model with a message from the "Exceptions" bundle.
    if (domModel == null) {
      try {
        BundleLoader.setLoader("Exceptions");
        throw new JobException(
          BundleLoader.getString("XML.DOMModelNotFound"));
      } catch (ToolException e) {
        // A failure loading the message is wrapped as well, so callers see only JobException.
        throw new JobException(e);
      }
    }
  }

  /**
   * Create a new node in the tree with the passed name, and layer it just
   * after the document-root.
   *
   * @param name  The name of the new node.
   */
  public Element createNode(String name) throws JobException {

    checkDOMModel();
    return domModel.createNode(name);
  }

  /**
   * Create a new node with the given name and attach to the
   * passed node.
   *
   * @param name  The name of the new node.
   * @param node  The parent node.
   */
  public Element createNode(String name, Element node)
    throws
      JobException {

    checkDOMModel();
    return domModel.createNode(name, node);
  }

  /**
  * Add an attribute and attribute value to the document element.
  *
  * @param attrName    The name of the attribute.
  * @param attrValue   The value of the attribute.
  */
  public void addNodeAttribute(String attrName, String attrValue)
    throws
      JobException {

    checkDOMModel();
    domModel.addNodeAttribute(attrName, attrValue);
  }

  public void addNodeAttribute(
    Element node, String attrName, String attrValue)
    throws
      JobException {

    checkDOMModel();
    domModel.addNodeAttribute(node, attrName, attrValue);
  }

  /**
   * Creating new document.
   * @param rootElementStr The root element for the document
   * @return the new document
   */
  public Document createDocument(String rootElementStr) throws JobException {

    Document doc = null;
    try {
      // Lacks the model check, so calling this before createDOMModel throws NullPointerException.
      doc = domModel.createDocument(rootElementStr);
    } catch (XMLException tex) {
      throw new JobException(tex);
    }

    return doc;
  }

  /**
   * Get the elements with the given tag name.
   * @param tagName The tag name.
   * @return NodeList
   */
  public NodeList getModelElements(String tagName) throws JobException {

    // Also skips the model check, and needs a document already read or created.
    return domModel.getElementList(tagName);
  }

  /**
   * Write the current document model to file.
   * @param xmlOutFile  output file.
   */
  public void writeModelToFile(File xmlOutFile) throws JobException {

    checkDOMModel();
    try {
      domModel.writeToXMLFile(xmlOutFile);
    } catch (XMLException xe) {
      throw new JobException(xe);
    }
  }

}
