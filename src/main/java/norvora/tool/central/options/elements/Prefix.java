package norvora.tool.central.options.elements;

/**
 * Identity file that acts as a Identity for 'prefix' elements within
 * the options.xml file.
 *
 */
public class Prefix {
  /**
   * Holds the prefix text exactly as given to the constructor, null if none.
   */
  private String prefix = null;

  public Prefix(String prefix) {
    this.prefix = prefix;
  }

  public String getPrefix() {
    return this.prefix;
  }
}
