/*
 * Checks an object's public fields against an element entry held by the shared
 * RequirementsController. setRequirements must be called first, since it fetches the controller
 * and the parent entry that setErrorTitle and checkRequirements use. checkRequirements reads each
 * public String or List field by reflection, applies the grouping, occurrence and required rules,
 * and ends with the and/or group check for that object.
 */
package norvora.tool.central.require;

import norvora.tool.central.exceptions.JobException;
import norvora.tool.central.resources.BundleRetriever;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class XDTRequirement{
 private RequirementsController reqController;
 private RequirementObject parent;

 private String errorTitle;

 public String getErrorTitle(){
  return this.errorTitle;
 }

 public void setErrorTitle(String title){
  this.errorTitle = title;
  // Also stored on the parent entry, whose error title prefixes the messages thrown by its checks.
  this.reqController.setErrorTitle(title,this.parent);
 }


 public RequirementObject setRequirements(String ruleset){
  this.reqController = RequirementsController.getInstance();

  RequirementSet reqSet = this.reqController.setRequirementObject(ruleset);

  if(reqSet != null){
   this.parent = reqSet.getRequirementsElement();
  }else{
   // With no active set, a fresh entry with no attributes is used, so no field check can fail.
   this.parent = new RequirementObject();
  }

  return this.parent;
 }

 public void checkRequirements(Object key) throws JobException{
  if (parent != null){
   Field[] fields = key.getClass().getFields();
   for (int i=0;i<fields.length;i++){
    try{
     // Only fields whose declared type is exactly String or List are checked; fields of other
     // types are skipped.
     if (fields[i].getType().equals(String.class)){
      this.checkRequiredStatus(key, false, fields[i].getName(), fields[i].get(key));
     }else if (fields[i].getType().equals(List.class)){
      this.reqController.checkOccurrence(fields[i].getName(), (List)fields[i].get(key), this.parent);
      this.checkRequiredStatus(key, true, fields[i].getName(), fields[i].get(key));
     }
    }catch(IllegalArgumentException e){
     throw new JobException(e);
    }catch(IllegalAccessException f){
     throw new JobException(f);
    }
   }
  }

  // Runs after the loop, since and/or members are only collected while the fields are read.
  this.reqController.checkAndOrGroups(key,this.parent);
 }

 private void checkRequiredStatus(Object reference, boolean isList, String attrName, Object value) throws JobException {
  // Grouped fields are looked up by field name as written. The first non-null grouped field fixes
  // this reference's primary group; a later non-null field from another group throws, e.g. host in
  // "net" then file in "local". Null grouped fields get no required check.
  if (this.parent.getGroupMap() != null && this.parent.getGroupMap().containsKey(attrName)) {
   Map map = this.parent.getGroupMap();

   if (value != null) {
    String group = (String)map.get(attrName);

    if (this.parent.getPrimaryGroup(reference) == null) {
     this.parent.setPrimaryGroup(reference, group);
     this.reqController.checkRequiredStatus(isList,attrName,value,this.parent);
    } else {
     if (!this.parent.getPrimaryGroup(reference).equalsIgnoreCase(group)) {
      String errorText = BundleRetriever.retrieveBundleResource("Exceptions", "Requirement.valueTooManyGroups", new Object[]{attrName,this.parent.getPrimaryGroup(reference),group});
      throw new JobException(this.parent.getErrorTitle()+errorText);
     }

     this.reqController.checkRequiredStatus(isList,attrName,value,this.parent);
    }
   }
  } else if (this.parent.checkAndOrGroup(attrName)) {
   // And/or members are recorded whether set or not and judged together later by checkAndOrGroups.
   if (value != null) {
    this.parent.fillAndOrGroup(reference, attrName, value);
   } else {
    this.parent.fillAndOrGroup(reference, attrName, value);
   }
  } else {
   this.reqController.checkRequiredStatus(isList,attrName,value,this.parent);
  }
 }
}
