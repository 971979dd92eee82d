/*
 * Holds one requirement entry and, for an element-level entry, its child attribute entries keyed
 * by upper-cased value, together with the settings read from the requirement file. Validation
 * state is kept per checked object: the first grouped field found set fixes that object's primary
 * group, and and/or group members are collected per object and group so they can be judged once
 * every field has been seen. Attribute lookups ignore case, while the group and and/or maps use
 * the attribute value exactly as written.
 */
package norvora.tool.central.require;

import norvora.tool.central.exceptions.JobException;
import norvora.tool.central.resources.BundleRetriever;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Root object that holds an individual requirements entry from the
 * requirements file. Each attribute is stored as a child object, indexed
 * by its upper-cased value.
 *
 * Each requirement may therefore hold multiple objects. Each attribute
 * object references its parent requirement object to maintain a link
 * between the element and the individual attributes within.
 *
 */
public class RequirementObject {

  /**
   * Identifying value from the entry's value attribute; its upper-cased form is the key in the
   * parent's attributeMap and in the requirement set.
   */
  private String value;

  /**
   * Only "o", in any case, has an effect: a list field for this attribute may then hold at most
   * one value.
   */
  private String frequency;

  /**
   * Compared against "TRUE" ignoring case; any other text, or null, means the attribute is not
   * required.
   */
  private String required;

  private String andOrGroup;

  private String group;

  private String errorTitle;

  /**
   * Checked object to group name; entries stay across calls, so an object checked again keeps the
   * group fixed on its first check.
   */
  private Map primaryGroupMap = new HashMap();

  /**
   * Attribute value, not upper-cased, to its group name; filled by addGroup.
   */
  private Map groupMap;

  private Map andOrGroupMap;

  /**
   * Checked object to (and/or group to (attribute name to value)), with null values kept so every
   * member of a group is known.
   */
  private Map andOrRegisterMap;

  private Map attributeMap;

  private RequirementObject parent;

  protected void setValue(String value) {
    this.value = value;
  }

  protected void setPrimaryGroup(Object referenceObject, String group) {
    primaryGroupMap.put(referenceObject, group);
  }

  /**
   * Case-insensitive lookup that returns null when no attribute has been added or none matches,
   * e.g. "port" and "PORT" both find an attribute whose value is "Port".
   */
  protected RequirementObject getAttribute(String attr) {
    RequirementObject attrObj = null;
    if (this.attributeMap != null) {
      if (!this.attributeMap.containsKey(attr.toUpperCase())) {
        return null;
      }
      attrObj = (RequirementObject) this.attributeMap.get(attr.toUpperCase());
    }
    return attrObj;

  }

  protected String getPrimaryGroup(Object referenceObject) {
    return (String) primaryGroupMap.get(referenceObject);
  }

  protected Map getGroupMap() {
    return this.groupMap;
  }

  protected Map getAndOrRegisterMap(Object referenceObject) {
    Map registerMap = null;
    if (this.andOrRegisterMap != null) {
      registerMap = (Map) this.andOrRegisterMap.get(referenceObject);
    }
    return registerMap;
  }

  protected void addGroup(String attrName, String group) {
    if (this.groupMap == null) {
      this.groupMap = new HashMap();
    }
    this.groupMap.put(attrName, group);
  }

  /**
   * Precondition: attrName must be in andOrGroupMap (checkAndOrGroup returns true), since the
   * group is read from it. Builds the nested maps on demand and records the value, null included,
   * so checkAndOrGroups can see a group whose members are all unset.
   */
  protected void fillAndOrGroup(Object referenceObject, String attrName,
      Object attrValue) {
    String group = (String) this.andOrGroupMap.get(attrName);

    if (this.andOrRegisterMap == null) {
      this.andOrRegisterMap = new HashMap();
    }

    if (!this.andOrRegisterMap.containsKey(referenceObject)) {
      this.andOrRegisterMap.put(referenceObject, new HashMap());
    }

    if (!((Map) andOrRegisterMap.get(referenceObject)).containsKey(group)) {
      ((Map) andOrRegisterMap.get(referenceObject)).put(group, new HashMap());
    }

    ((Map) ((Map) andOrRegisterMap.get(referenceObject)).get(group)).put(
        attrName, attrValue);
  }

  protected void addAndOrGroup(String group, String attrName) {
    if (this.andOrGroupMap == null) {
      this.andOrGroupMap = new HashMap();
    }
    this.andOrGroupMap.put(attrName, group);
  }

  protected boolean checkAndOrGroup(String attrName) {
    if (this.andOrGroupMap != null && this.andOrGroupMap.containsKey(attrName)) {
      return true;
    }

    return false;
  }

  protected String getValue() {
    return this.value;
  }

  protected void setErrorTitle(String title) {
    this.errorTitle = title;
  }

  protected String getErrorTitle() {
    return this.errorTitle;
  }

  protected String getRequired() {
    return required;
  }

  protected void setFrequency(String frequency) {
    this.frequency = frequency;
  }

  protected void setRequired(String required) {
    this.required = required;
  }

  protected void setGroup(String group) {
    this.group = group;
  }

  protected void setAndOrGroup(String group) {
    this.andOrGroup = group;
  }

  protected String getFrequency() {
    return this.frequency;
  }

  protected String getAttributeGroup(String attr) throws JobException {
    String attrGroup = null;
    RequirementObject reqObj = getAttribute(attr);

    if (reqObj != null) {
      attrGroup = reqObj.getGroup();
    }

    return attrGroup;
  }

  protected String getGroup() {
    return this.group;
  }

  protected String getAndOrGroup() {
    return this.andOrGroup;
  }

  /**
   * Method to check for attribute occurrence status.
   * An attribute whose frequency is "o" may not be given
   * more than one value.
   *
   * @param attr
   * @param vector
   * @throws norvora.tool.central.exceptions.JobException
   */
  public void checkOccurrence(String attr, List vector) throws JobException {

    // attr must contain "List"; the name is cut before its first occurrence and upper-cased, e.g.
    // "hostList" becomes "HOST", which getAttribute then finds.
    String attrName = attr.substring(0, attr.indexOf("List")).toUpperCase();

    RequirementObject reqObj = this.getAttribute(attrName);

    if (reqObj != null) {
      String frequency = reqObj.getFrequency();

      if (frequency != null && frequency.equalsIgnoreCase("o")) {
        // Null, empty or single-value lists pass; two or more values break the "o" limit.
        if (vector != null && vector.size() > 1) {
          String errorText = BundleRetriever.retrieveBundleResource(
              "Exceptions", "Requirement.valueMoreThanOnce", new Object[] {
                  attrName, attr });
          throw new JobException(this.errorTitle + errorText);
        }
      }
    }
  }

  /**
   * Checks that a value is present for an attribute marked as required.
   *
   * @param attr
   * @param value
   * @throws norvora.tool.central.exceptions.JobException
   */
  protected void checkRequiredStatus(String attr, Object value)
      throws JobException {
    RequirementObject reqObj = this.getAttribute(attr);

    if (reqObj != null) {
      String isRequired = reqObj.getRequired();

      // Any non-null value passes, even an empty one; only null fails a required attribute.
      if (isRequired != null && isRequired.equalsIgnoreCase("TRUE")) {
        if (value == null) {
          String errorText = BundleRetriever.retrieveBundleResource(
              "Exceptions", "Requirement.valueShouldBeFound", new Object[] { attr });
          throw new JobException(this.errorTitle + errorText);
        }
      }
    }
  }

  protected void addAttribute(RequirementObject reqObj) {
    if (this.attributeMap == null) {
      this.attributeMap = new HashMap();
    }
    // Links the child back so getParent reaches this element entry; an attribute whose value
    // matches an earlier one ignoring case replaces it.
    reqObj.setReferenceParent(this);
    this.attributeMap.put(reqObj.getValue().toUpperCase(), reqObj);
  }

  protected void setReferenceParent(RequirementObject parent) {
    this.parent = parent;
  }

  public RequirementObject getParent() {
    return this.parent;
  }

}
