package norvora.tool.xml;

import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds elements and attributes in the document passed at construction.
 */
public class NodeConstructor {

  // document
  private Document doc;
  private Element nodeElement;

  /**
   * Set the document.
   *
   * @param Document - the specified document.
   */
  public NodeConstructor(Document doc) {

    this.doc = doc;
  }

  /**
   * Create a new node
   *
   * @param String   -  node name.
   * @param String   -  node value.
   * @param Map      -  attribute map.
   * @param Element  -  parent
   * @return Element -  new node.
   */
  public Element createNode(
    String name, String value, Map nodeAttributes,
    Element parent) {

    Attr attribute;
    String stringValue;

    // create a node of name
    nodeElement = doc.createElement(name);
    if (nodeAttributes != null) {
      // append all the attributes in the node
      for (Iterator attrNames = nodeAttributes.keySet().iterator();
          attrNames.hasNext();)
      {
        String nodeAttribute = (String) attrNames.next();
        // Values may be any object; toString gives the attribute text, and a null value throws.
        stringValue = nodeAttributes.get(nodeAttribute).toString();
        attribute = doc.createAttribute(nodeAttribute);
        attribute.setValue(stringValue);

        // append the attribute to the node
        nodeElement.setAttributeNode(attribute);
      }
    }
    // set the node value as its text; setNodeValue has no effect on an element
    if (value != null) {
      nodeElement.appendChild(doc.createTextNode(value));
    }

    if (parent != null) {
      parent.appendChild(nodeElement);
    } else {
      // Without a parent the node goes under the root, so the document must already have a root
      // element.
      doc.getDocumentElement().appendChild(nodeElement);
    }
    return nodeElement;
  }

  /** Add a collection of attributes to the document element.
   *  @param Map
   */
  public void addNodeAttributes(Map attributesMap)
                                      {

    Iterator attrIt = null;
    String attrName;

    // append all the attributes in the node
    for (attrIt = attributesMap.keySet().iterator(); attrIt.hasNext();) {
      attrName = (String) attrIt.next();
      // Values must be Strings here, unlike createNode, which accepts any object.
      addNodeAttribute(attrName, (String) attributesMap.get(attrName));
    }
  }

  /** Add an attribute  name/value pair to a node.
   *  @param Element
   *  @param String    attribute name.
   *  @param String    attribute value.
   */
  public void addNodeAttribute(
    Element node, String attrName, String attrValue)
  {

    // An attribute with the same name replaces the one already on the node.
    Attr attribute = doc.createAttribute(attrName);
    attribute.setValue(attrValue);
    node.setAttributeNode(attribute);

    return;
  }

  /** Add an attribute  name/value pair to the document element.
   *  @param String    attribute name.
   *  @param String    attribute value.
   */
  public void addNodeAttribute(String attrName, String attrValue)
                                                                 {

    addNodeAttribute(doc.getDocumentElement(), attrName, attrValue);
  }

}
