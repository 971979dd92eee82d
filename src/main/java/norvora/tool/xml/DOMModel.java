package norvora.tool.xml;

import norvora.tool.central.exceptions.XMLException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM model.
 */
public class DOMModel {

  // document
  private Document doc = null;

  /**
   * Only this package creates instances, through XMLAPI.
   */
  protected DOMModel() {

  }

  /**
   * Run the DOM parser to read in the appropriate Document Object.
   *
   * @param xmlIn
   */
  protected void readInDocument(BufferedReader xmlIn) throws XMLException {

    try {
      // External entities and external DTDs are switched off so parsing reads only the given
      // input.
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // do not resolve external entities or DTDs
      factory.setFeature(
        "http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature(
        "http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature(
        "http://apache.org/xml/features/nonvalidating/load-external-dtd",
        false);
      doc = factory.newDocumentBuilder().parse(
        new InputSource(xmlIn));
    } catch (SAXException se) {
      // Every parse or configuration failure, including an unsupported feature, is rethrown as
      // XMLException.
      throw new XMLException(se);
    } catch (IOException ioe) {
      throw new XMLException(ioe);
    } catch (Exception e) {
      throw new XMLException(e);
    }
  }

  /**
   * Create a new document using the default implementation with the specified
   * root element name.
   *
   * @param rootClassType
   * @return new document
   * @throws XMLException
   */
  protected Document createDocument(String rootClassType)
    throws
      XMLException {

    try {

      // Replaces any document read earlier; later node and attribute calls act on this new one.
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().getDOMImplementation().createDocument(
        null, rootClassType, null);

    } catch (ParserConfigurationException pce) {
      XMLException xmlException = new XMLException(pce);
      xmlException.addMessage(
        "A ParserConfigurationException was thrown during the createDocument : "
          + pce.getMessage());
      throw xmlException;

    } catch (DOMException dome) {
      XMLException xmlException = new XMLException(dome);
      xmlException.addMessage(
        "A DomException was thrown during the createDocument : "
          + dome.getMessage());
      throw xmlException;
    }

    return doc;
  }

  /**
   * Add a set of attributes to an element using a Map.
   *
   * @param attributes
   */
  protected void addNodeAttributes(Map attributes) {

    // A fresh NodeConstructor per call is fine because it only keeps the document and the last
    // node created.
    NodeConstructor aNodeCon = new NodeConstructor(doc);

    aNodeCon.addNodeAttributes(attributes);
  }

  /**
   *  Add an attribute name/value pair to a new node.
   *
   * @param name
   * @param value
   */
  protected void addNodeAttribute(String name, String value) {

    NodeConstructor aNodeCon = new NodeConstructor(doc);

    aNodeCon.addNodeAttribute(name, value);
  }

  /**
   *  Add an attribute name/value pair to a new node.
   *
   * @param Element
   * @param name
   * @param value
   */
  protected void addNodeAttribute(
    Element node, String name, String value)
  {

    NodeConstructor aNodeCon = new NodeConstructor(doc);

    aNodeCon.addNodeAttribute(node, name, value);
  }

  /**
   * Create a new node.
   * @param name
   * @param value
   * @param attributes
   * @param parent
   * @return
   */
  protected Element createNode(
    String name, String value, Map attributes, Element parent)
  {

    NodeConstructor aNodeCon = new NodeConstructor(doc);
    return aNodeCon.createNode(name, value, attributes, parent);
  }

  /**
   * Create a new node.
   * @param name
   * @param parent
   * @return
   */
  protected Element createNode(String name, Element parent) {

    NodeConstructor aNodeCon = new NodeConstructor(doc);
    // A null parent attaches the node under the document root.
    return aNodeCon.createNode(name, null, null, parent);
  }

  /**
   * Create a new node.
   * @param name
   * @return
   */
  protected Element createNode(String name) {

    NodeConstructor aNodeCon = new NodeConstructor(doc);
    return aNodeCon.createNode(name, null, null, null);
  }

  /**
   * Get all the nodes with tag name.
   *
   * @param tagName
   * @return
   */
  protected NodeList getElementList(String tagName) {

    // Throws NullPointerException if no document has been read or created yet.
    return doc.getElementsByTagName(tagName);
  }

  /**
   * Output the current DOM to an xml file.
   *@param xmlOutFile      The name of the xml output file.
   */
  protected void writeToXMLFile(File xmlOutFile) throws XMLException {

    // Writes whatever document this model holds at the moment of the call.
    Write theXMLWriter = new Write(doc);

    theXMLWriter.writeToFile(xmlOutFile);
  }

}
