/*
 * Keeps one shared registry of requirement sets, keyed by upper-cased set name, loaded from the
 * requirements XML and then used to run the individual checks against a chosen element entry.
 * loadRequirements reads the first requirement-rules element: each child element is one set,
 * created by its name and then filled by processRequirements, which turns element nodes into
 * element entries and attribute nodes into attributes of the most recent element. setActiveRuleset
 * must be called before the accessors that use the active set; the check methods report failures
 * as JobException with text from the Exceptions bundle.
 */
package norvora.tool.central.require;

import norvora.tool.central.exceptions.JobException;
import norvora.tool.central.exceptions.ToolException;
import norvora.tool.central.exceptions.XMLException;
import norvora.tool.central.resources.BundleLoader;
import norvora.tool.central.resources.BundleRetriever;
import norvora.tool.central.resources.ResourceManager;
import norvora.tool.central.resources.jar.JarBufferedReader;
import norvora.tool.xml.XMLAPI;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Main controlling object for requirements handling.
 * Keeps track of current containers (requirement-sets)
 * and provides access to the elements and attributes held
 * within.
 *
 */

public class RequirementsController {
 /**
  * Name of the set used by getRequirementObject and setRequirementObject; reset leaves it
  * unchanged.
  */
 private String activeRuleset;

 private Map requirementMap = new HashMap();

 /**
  * Created when the class loads; every caller shares this one instance and its map.
  */
 private static RequirementsController requirementsController = new RequirementsController();

 private RequirementsController() {

  //  Required by singleton pattern.
 }

 public static RequirementsController getInstance() {
  return requirementsController;
 }

 /**
  * Drops every loaded set; the next loadRequirements starts from an empty map.
  */
 public void reset() {
  this.requirementMap = new HashMap();
 }

 public String getAttributeGroup(RequirementObject parent, String attr)throws JobException{
  return parent.getAttributeGroup(attr);
 }

 public void loadRequirements() throws JobException{
  BufferedReader bReader = ResourceManager.getRequirementsReader();
  try{
   XMLAPI xmlAPI = XMLAPI.getInstance();
   xmlAPI.createDOMModel(bReader);
   NodeList nodes =xmlAPI.getModelElements("requirement-rules");
   // Only the first requirement-rules element is read; if there is none, the resulting failure
   // reaches the caller as JobException through the catch below.
   Node node = nodes.item(0);
   if(node.getNodeType()== Node.ELEMENT_NODE){
    NodeList childNodes = node.getChildNodes();
    for (int reqSet=0;reqSet<childNodes.getLength();reqSet++){
     Node reqSetNode = childNodes.item(reqSet);

     if (reqSetNode.getNodeType() == Node.ELEMENT_NODE){
      // A set element without a name attribute fails with NullPointerException at getValue, which
      // the catch wraps as JobException.
      Attr ruleset = ((Element)reqSetNode).getAttributeNode("name");

      String rulesetValue = ruleset.getValue();
      createRuleset(rulesetValue);

      processRequirements(rulesetValue,reqSetNode.getChildNodes());
     }
    }
   }
  }catch(XMLException e){
   // Every failure, XML or otherwise, reaches callers as a JobException; the reader is closed
   // on failure as well.
   throw new JobException(e);
  }catch (Exception e){
   throw new JobException(e);
  }finally{
   try{
    // Jar-backed readers need their own close, as their close() does nothing.
    if(bReader instanceof JarBufferedReader){
     ((JarBufferedReader)bReader).jarClose();
    }else{
     bReader.close();
    }
   }catch(IOException e){
    throw new JobException(e);
   }
  }
 }

 public void setActiveRuleset(String ruleset){
  this.activeRuleset = ruleset;
 }

 public void createRuleset(String rulesetValue){
  RequirementSet set = new RequirementSet(rulesetValue);

  // A set whose name matches an earlier one ignoring case replaces it.
  this.requirementMap.put(rulesetValue.toUpperCase(),set);
 }

 /**
  * Order matters: an attribute node attaches to the element entry most recently created in this
  * set, so attributes must come after their element in document order.
  */
 public void processRequirements(String rulesetValue,NodeList nodes)throws ToolException{
  RequirementSet reqSet = this.getRequirementSet(rulesetValue);

  for(int i=0;i<nodes.getLength();i++){
   Node node = nodes.item(i);

   if(node.getNodeType()==Node.ELEMENT_NODE){
    Element element = (Element)node;

    if(element.getNodeName().equalsIgnoreCase("element")){
     reqSet.createElement(element);
    }else if(element.getNodeName().equalsIgnoreCase("attribute")){
     reqSet.createAttribute(element);
    }else{
     BundleLoader.setLoader("Exceptions");
     String errorString = BundleLoader.getFormattedString("Requirement.elementNotRecognised", new Object[]{element.getNodeName(),rulesetValue});

     throw new ToolException(errorString);
    }
   }

   // Recurses into every node with children after handling the node itself, so attribute nodes
   // nested inside an element node are added to that element; an unrecognised name throws before
   // its children are visited.
   if (node.getChildNodes().getLength()>0){
    this.processRequirements(rulesetValue,node.getChildNodes());
   }
  }
 }

 /**
  * Obtain the active container.
  *
  * @return
  */
 public RequirementSet getRequirementObject(){
  // activeRuleset must be set first; returns null when no set has that name.
  return (RequirementSet)this.requirementMap.get(this.activeRuleset.toUpperCase());
 }

 /**
  * Set the current location within
  * the active container.
  *
  * @param value
  * @return
  */
 public RequirementSet setRequirementObject(String value){
  // The argument picks an element entry inside the active set, not a set; an unknown value leaves
  // the set's current element as it was, and a missing active set gives null.
  RequirementSet reqSet = (RequirementSet)this.requirementMap.get(this.activeRuleset.toUpperCase());

  if(reqSet != null){
   reqSet.setRequirementObject(value);
  }

  return reqSet;
 }

 /**
  * Retrieve a container based on it's name.
  *
  * @param value
  * @return
  */
 public RequirementSet getRequirementSet(String value){
  if (value == null){
   return null;
  }
  return (RequirementSet)this.requirementMap.get(value.toUpperCase());
 }

 public void setErrorTitle(String title,RequirementObject object){
  object.setErrorTitle(title);
 }

 /**
  * Passes when at least one member of each and/or group recorded for this reference has a non-null
  * value. Otherwise it throws listing the members, e.g. group "src" with {host=null, file=null}
  * gives "host, file", in HashMap iteration order.
  */
 protected void checkAndOrGroups(Object reference,RequirementObject parent)throws JobException{
  Map map = parent.getAndOrRegisterMap(reference);

  if (map != null){
   Iterator iter = map.keySet().iterator();

   while(iter.hasNext()){
    String group = (String)iter.next();
    boolean dataFound = false;

    Map group_map = (Map)map.get(group);

    Iterator group_iter = group_map.keySet().iterator();

    while(group_iter.hasNext()){
     String attrName = (String)group_iter.next();

     if(group_map.get(attrName) != null){
      dataFound = true;
     }
    }

    if(dataFound == false){
     Iterator attr_iter = group_map.keySet().iterator();

     String attributeNames = "";
     // count tracks the position so no separator follows the last name.
     int size = group_map.size();
     int count = 1;

     while(attr_iter.hasNext()){
      attributeNames += (String)attr_iter.next();
      if(count != size){
       attributeNames += ", ";
      }
      count++;
     }

     throw new JobException(BundleRetriever.retrieveBundleResource("Exceptions", "Requirement.andOrGroupMissing", new Object[]{group,attributeNames}));
    }
   }
  }
 }

 public void checkGroups(String primaryGroup, String attr, String value, RequirementObject parent)throws JobException{
  // primaryGroup must be non-null; any value other than attr, ignoring case, throws.
  if (!primaryGroup.equalsIgnoreCase(attr)) {
   String errorText = BundleRetriever.retrieveBundleResource("Exceptions", "Requirement.valueTooManyGroups", new Object[]{value, attr, primaryGroup});
   throw new JobException(parent.getErrorTitle()+errorText);
  }
 }

 public void checkOccurrence(String attrName, List list, RequirementObject parent)throws JobException{
  parent.checkOccurrence(attrName,list);
 }

 public void checkRequiredStatus(boolean isList, String attrName, Object value, RequirementObject parent) throws JobException{
  if (isList){
   // List fields drop everything from "List" on, e.g. "hostList" becomes "HOST"; the name must
   // contain "List".
   attrName = attrName.substring(0, attrName.indexOf("List"));
   parent.checkRequiredStatus(attrName.toUpperCase(), value);
  }else{
   parent.checkRequiredStatus(attrName.toUpperCase(), value);
  }
 }

 public void checkGroupSet(String primaryGroup, String value, RequirementObject parent) throws JobException {
  RequirementObject attrObj = parent.getAttribute(value);

  // Only attributes with a required setting, of any value, demand that a primary group was already
  // fixed.
  if (attrObj != null && attrObj.getRequired() != null) {
   if (primaryGroup == null) {
    String errorText = BundleRetriever.retrieveBundleResource("Exceptions", "Requirement.valueNoGroupAttributes", new Object[]{value, parent.getValue()});
    throw new JobException(parent.getErrorTitle()+errorText);
   }
  }
 }

 public void checkAddAttribute(String valueList, Object object, RequirementObject parent) throws JobException {
  // Any non-null existing value means a second value is being added, which is rejected.
  if (object != null) {
   String errorText = BundleRetriever.retrieveBundleResource("Exceptions", "Requirement.valueMoreThanOnce", new Object[]{object, valueList});
   throw new JobException(parent.getErrorTitle()+errorText);
  }
 }
}
