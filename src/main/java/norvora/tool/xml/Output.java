/*
 * Writes a minimal XML skeleton straight to standard output. outputRootElement must run first,
 * because closeRootElement closes the root name it stores.
 */
package norvora.tool.xml;

public class Output {

  private static final String xmlDeclaration =
    "<?xml version=\"1.0\"?>";
  private String rootElementName;

  /**
   * Output the root element.
   * @param rootElementStr
   */
  public void outputRootElement(String rootElementStr) {

    rootElementName = rootElementStr;
    System.out.println(xmlDeclaration);
    System.out.println("<" + rootElementName + ">");
  }

  /** Output on standard output */
  public void outputNodeElement(String str, boolean empty) {

    // The tag name and its closing "/>" or ">" print on separate lines.
    System.out.println("<" + str);
    if (empty) {
      System.out.println(" />");
    } else {
      System.out.println(">");
    }

  }

  /** Output on standard output */
  public void closeRootElement() {

    System.out.println("</" + rootElementName+">");

  }

}
