package norvora.tool.central.options.elements;

/**
 * Identity file that acts as a Identity for 'multiplicity' elements within
 * the options.xml file.
 *
 */
public class Multiplicity {
  /**
   * Holds the raw text of the element, left null until the constructor assigns it.
   */
  private String multiplicity = null;

  public Multiplicity(String multiplicity) {
    this.multiplicity = multiplicity;
  }

  public String getMultiplicity() {
    return this.multiplicity;
  }
}
