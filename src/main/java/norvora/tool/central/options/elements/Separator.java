package norvora.tool.central.options.elements;

/**
 * Identity file that acts as a Identity for 'separator' elements within
 * the options.xml file.
 *
 */
public class Separator {
  /**
   * Holds the separator text as given to the constructor, without any trimming.
   */
  private String separator = null;

  public Separator(String separator) {
    this.separator = separator;
  }

  public String getSeparator() {
    return this.separator;
  }
}
