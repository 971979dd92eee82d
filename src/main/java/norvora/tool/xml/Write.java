package norvora.tool.xml;

import norvora.tool.central.exceptions.XMLException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/** Writes a DOM to a file that can subsequently be pumped through the SAX
 * parser and populated into the originating class.
 */
public class Write implements XMLConstants {

  /**
   * Serialises elements and text only; other node types write just a newline.
   */
  private Document doc;

  public Write(Document document) {

    doc = document;
  }

  /**
   * Writes the document to the given file.
   *
   * @param targetFile The xml output file.
   */
  public void writeToFile(File targetFile) throws XMLException {

    FileChannel fc = null;
    try {
      // An existing file is truncated and overwritten.
      fc = new FileOutputStream(targetFile).getChannel();
    } catch (FileNotFoundException fnfe) {
      XMLException xmlException = new XMLException(
        "A FileNotFoundException was thrown during an XML write action : "
          + fnfe.getMessage());
      xmlException.addException(fnfe);
      throw xmlException;
    }
    try {
      // The channel is closed in finally even when writing throws.
      writeXMLFile(fc);
    } finally {
      try {
        fc.close();
      } catch (IOException ioe) {
        // nothing more can be done if closing fails
      }
    }
    return;
  }

  /**
   * Writes the XML declaration and the serialised document to the channel
   * as UTF-8.
   *
   * @param outXML   The xml output channel.
   */
  private void writeXMLFile(FileChannel outXML) throws XMLException {

    // Declaration for xml files
    StringBuffer fileBuffer =
      new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

    // Serialisation starts at the root element with no indent.
    fileBuffer.append(getDocumentNode(doc.getDocumentElement(), ""));

    try {
      // The whole document is built in memory and written in a single call.
      outXML.write(ByteBuffer.wrap(fileBuffer.toString().getBytes(
        "UTF-8")));
    } catch (UnsupportedEncodingException uee) {
      XMLException xmlException = new XMLException(uee);
      xmlException.addMessage(
        "An UnsupportedEncodingException was thrown during an XML write action : "
          + uee.getMessage());
      throw xmlException;
    } catch (IOException ioe) {
      XMLException xmlException = new XMLException(ioe);
      xmlException.addMessage(
        "An UnsupportedEncodingException was thrown during an XML write action : "
          + ioe.getMessage());
      throw xmlException;
    }
    return;
  }

  /**
   * Recursively traverses a DOM tree in preorder and writes out elements,
   * attributes and text.
   *
   * @param node    The current node of the DOM Tree.
   * @param space   The current indent, made of blank spaces.
   *
   * @return        A String containing an indent, the node's
   * name, the node's attributes and the node's value.
   */
  private String getDocumentNode(Node node, String space) {

    // Each node begins on a new line, so text content also gets a leading newline.
    StringBuffer buffer = new StringBuffer().append(NEWLINE);

    String str = node.getNodeName();
    switch (node.getNodeType()) {
      case Node.ELEMENT_NODE:
        buffer.append(space);
        buffer.append(TAG_START).append(str);
        if (node.hasAttributes()) {
          NamedNodeMap attributes = node.getAttributes();
          for (int i = 0; i < attributes.getLength(); i++) {
            Attr attr = (Attr) attributes.item(i);
            // Attribute values go through the same entity replacement as text.
            buffer.append(' ').append(attr.getName()).append('=').append(
              QUOTE).append(replaceQuotes(attr.getValue())).append(QUOTE);
          }
        }
        // Elements without children use the short form, e.g. <a x="1"/>.
        if (!node.hasChildNodes()) {
          buffer.append(EMPTY_TAG_END);
          return buffer.toString();
        }
        buffer.append(TAG_END);
        NodeList nodes = node.getChildNodes();
        // Unreachable after the hasChildNodes check; it exits the JVM instead of throwing.
        if (nodes.getLength() == 0) {
          System.err.println(
            "Error - the nodelist should have at least one child");
          System.exit(1);
        }
        for (int k = 0; k < nodes.getLength(); k++) {
          buffer.append(
            getDocumentNode(nodes.item(k), space + ' '));
        }
        buffer.append(NEWLINE).append(space).append(END_TAG_START)
          .append(str).append(TAG_END);
        break;
      case Node.TEXT_NODE:
        Text textNode = (Text) node;
        String value = textNode.getData();

        // turn any quotes, ampersands and less-than signs into entity references
        value = replaceQuotes(value);
        buffer.append(value);
        break;

    }

    return buffer.toString();
  }

  /**
   * Converts any '"', '&' and '<' character into the '&quot;', '&amp;' and
   * '&lt;' entity references.
   *
   * @param str
   * @return the String converted into entity references.
   */
  private String replaceQuotes(String str) {

    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < str.length(); i++) {
      if (str.charAt(i) == QUOTE) {
        buffer.append(QUOTE_ENTITY);
      } else if (str.charAt(i) == AMP) {
        buffer.append(AMP_ENTITY);
      } else if (str.charAt(i) == TAG_START) {
        buffer.append(LT_ENTITY);
      } else {
        buffer.append(str.charAt(i));
      }
    }
    return buffer.toString();
  }

}
