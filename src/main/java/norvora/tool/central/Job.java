/*
 * Records the rule sets known to a job by name, each with a small map holding its description,
 * rule set path, path and parent jar name, together with a flag that any rule set exists and the
 * name of the one that matched. setRuleSet must be called for a name before any per-name setter or
 * getter, which look up its inner map and throw NullPointerException for an unknown name.
 */
package norvora.tool.central;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Job {
  // indicator as to whether there are any rule sets in play
  // - if there are none then there can be no match
  private boolean ruleSetExists = false;

  /**
   * Maps each rule set name to a HashMap keyed by "description", "rulesetpath", "path" and
   * "parent".
   */
  private HashMap ruleSetHMap;

  // this is only set if there is a match
  private String matchingRuleSet;

  public Job() {

    ruleSetHMap = new HashMap();
  }

  public boolean checkForMatch(String configurationName) {

    return ruleSetHMap.containsKey(configurationName);
  }

  /**
   * Builds a new map per rule set holding only the description, path and rule set path, with
   * "rulesetpath" renamed to "ruleSetPath"; the parent jar name is left out and unset values come
   * back null.
   */
  public Map getDisplayDetails() {

    Iterator iterator = ruleSetHMap.keySet().iterator();

    Map returnMap = new HashMap();

    while (iterator.hasNext()) {
      String ruleSetName = (String) iterator.next();
      Map ruleSet = new HashMap();
      ruleSet.put("description", ((HashMap) ruleSetHMap.get(ruleSetName))
          .get("description"));
      ruleSet.put("ruleSetPath", ((HashMap) ruleSetHMap.get(ruleSetName))
          .get("rulesetpath"));
      ruleSet.put("path", ((HashMap) ruleSetHMap.get(ruleSetName))
          .get("path"));
      returnMap.put(ruleSetName, ruleSet);
    }
    return returnMap;
  }

  /**
   * Names come out in HashMap iteration order, which need not match the order they were added.
   */
  public String[] getRuleSetNames() {

    String[] args = new String[ruleSetHMap.size()];
    Iterator iterator = ruleSetHMap.keySet().iterator();
    int index = 0;

    while (iterator.hasNext()) {
      args[index] = (String) iterator.next();
      index++;
    }
    return args;
  }

  public String getDescription(String ruleSetName) {

    return (String) ((HashMap) ruleSetHMap.get(ruleSetName)).get("description");
  }

  public String getMatchingRuleSet() {

    return matchingRuleSet;
  }

  public String getPath(String ruleSetName) {

    return (String) ((HashMap) ruleSetHMap.get(ruleSetName)).get("path");
  }

  public boolean getRuleSetExists() {

    return ruleSetExists;
  }

  public String getRuleSetPath(String ruleSetName) {

    return (String) ((HashMap) ruleSetHMap.get(ruleSetName)).get("rulesetpath");
  }

  public String getParentJarName(String ruleSetName) {

    return (String) ((HashMap) ruleSetHMap.get(ruleSetName)).get("parent");
  }

  public void setDescription(String ruleSetName, String description) {
    ((HashMap) ruleSetHMap.get(ruleSetName)).put("description", description);
  }

  public void setParentJarName(String ruleSetName, String jarName) {

    ((HashMap) ruleSetHMap.get(ruleSetName)).put("parent", jarName);
  }

  /**
   * Calling this again for an existing name replaces its map and loses the values already set for
   * it.
   */
  public void setRuleSet(String ruleSetName) {

    ruleSetHMap.put(ruleSetName, new HashMap());
  }

  public void setRuleSetPath(String ruleSetName, String path) {

    ((HashMap) ruleSetHMap.get(ruleSetName)).put("rulesetpath", path);
  }

  public void setPath(String ruleSetName, String path) {

    ((HashMap) ruleSetHMap.get(ruleSetName)).put("path", path);
  }

  /**
   * The exists flag is kept apart from the map: only this call sets it, and setRuleSet does not.
   */
  public void setRuleSetExists() {

    ruleSetExists = true;
  }

  /**
   * The name is stored as given and is not checked against the known rule sets.
   */
  public void setRuleSetMatch(String ruleSetName) {

    matchingRuleSet = ruleSetName;
  }

  public boolean ruleSetExists() {

    return ruleSetExists;
  }

}
