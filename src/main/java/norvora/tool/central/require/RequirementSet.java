package norvora.tool.central.require;

import norvora.tool.central.exceptions.ToolException;
import norvora.tool.central.resources.BundleLoader;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * A self contained container which holds all of the XDT
 * objects for a given requirement-set. The class
 * holds all of the RequirementObject elements, referenced by
 * value and are used to obtain attribute requirements.
 *
 */
public class RequirementSet {

  /**
   * Used only in error messages.
   */
  private String rulesetName;

  /**
   * Keys are upper-cased element values, so element lookups ignore case.
   */
  private Map requirementObjectMap = new HashMap();

  private RequirementObject requirementElement;

  /**
   * Constructor that takes a name value as an arguement. The
   * name value refers to the requirement-set that is being added
   * to, and is used for error reporting only.
   *
   */
  protected RequirementSet(String name) {
    this.rulesetName = name;
  }

  /**
   * Accessor for the current requirement-set. used for error reporting.
   *
   * @return
   *
   */
  protected String getRuleset() {
    return this.rulesetName;
  }

  /**
   * Accessor for the currently processed requirement element
   * object.
   *
   * @return
   *
   */
  public RequirementObject getRequirementsElement() {
    return this.requirementElement;
  }

  /**
   * Method to set the current element to the one referenced by the
   * supplied value, if it exists.
   *
   * @param value
   *
   */
  protected void setRequirementObject(String value) {
    // An unknown value leaves the current element unchanged instead of clearing it.
    if (this.requirementObjectMap.containsKey(value.toUpperCase())) {
      this.requirementElement = (RequirementObject) this.requirementObjectMap.get(value.toUpperCase());
    }
  }

  /**
   * Used to create a new RequirementObject element. the
   * requirementElement will be set as the newly created and
   * added rule.
   *
   * @param element
   * @throws norvora.tool.central.exceptions.ToolException
   */
  protected void createElement(Element element) throws ToolException {
    RequirementObject object = new RequirementObject();

    getAttributes(element, object);

    // A duplicate value, ignoring case, replaces the earlier element in the map.
    requirementObjectMap.put(object.getValue().toUpperCase(), object);
    // Later attributes attach to this element, so elements must come before their attributes in
    // file order.
    requirementElement = object;
  }

  /**
   * Used to create a new RequirementObject attribute and add it
   * to the current requirement element, registering its group or
   * and/or group if one is set.
   *
   * @param element
   * @throws norvora.tool.central.exceptions.ToolException
   */
  protected void createAttribute(Element element) throws ToolException {
    // An attribute arriving before any element leaves requirementElement null and fails below.
    RequirementObject object = new RequirementObject();

    getAttributes(element, object);

    // A plain group wins; andOrGroup is registered only when no group is given.
    if (object.getGroup() != null) {
      this.requirementElement.addGroup(object.getValue(), object.getGroup());
    } else if (object.getAndOrGroup() != null) {
      this.requirementElement.addAndOrGroup(object.getAndOrGroup(),
          object.getValue());
    }

    this.requirementElement.addAttribute(object);
  }

  /**
   * Used to populate a RequirementObject with the attribute
   * values set in the given element.
   *
   * @param element
   * @param object
   * @throws norvora.tool.central.exceptions.ToolException
   */
  private void getAttributes(Element element, RequirementObject object)
      throws ToolException {
    Attr attr;
    attr = element.getAttributeNode("value");
    String value = attr != null ? attr.getValue() : null;

    // The value attribute is mandatory because it is the lookup key for both elements and
    // attributes.
    if (value == null) {
      BundleLoader.setLoader("Exceptions");
      String errorText = BundleLoader.getFormattedString(
          "Requirement.elementMissing", new Object[] { element.getNodeName(),
              rulesetName });
      throw new ToolException(errorText);
    } else {
      object.setValue(value);
    }

    // The remaining attributes are optional and stay null when absent.
    attr = element.getAttributeNode("frequency");
    if (attr != null) {
      object.setFrequency(attr.getValue());
    }

    attr = element.getAttributeNode("required");
    if (attr != null) {
      object.setRequired(attr.getValue());
    }

    attr = element.getAttributeNode("group");
    if (attr != null) {
      object.setGroup(attr.getValue());
    }

    attr = element.getAttributeNode("andOrGroup");
    if (attr != null) {
      object.setAndOrGroup(attr.getValue());
    }
  }
}
