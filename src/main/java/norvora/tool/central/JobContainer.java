package norvora.tool.central;

import norvora.tool.api.ReferenceInterface;
import norvora.tool.api.ReferenceObject;
import norvora.tool.central.exceptions.JobException;
import norvora.tool.central.resources.BundleRetriever;
import norvora.tool.central.resources.ResourceManager;
import norvora.tool.util.RegExpression;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Guides the main operations surrounding the
 * processing of a job.
 */
public class JobContainer {

  /**
   * Stays null until the first non-null end data is collected, so callers must handle a null list
   * when no file produced any.
   */
  private List storedObjects = null;

  private ReferenceObject referenceObject = null;

  /**
   * Executes the steps required to process a job that contains
   * an XMLDigest job file.
   * @throws JobException If an errors occurs during the digest process.
   */
  protected void startDigestion() throws JobException {

    // One reference object is shared by every file in the job; the file, argument map and handle
    // are set anew for each file.
    referenceObject = new ReferenceObject();

    // The outer map is keyed by a directory prefix and maps to an inner map keyed by file name;
    // each file's entry holds at least a Long "size".
    Map sourceHMap = ResourceManager.getSourceHMap();

    // With no sources nothing is digested, and endOfDigestion then finds no handle and does
    // nothing.
    if (sourceHMap.isEmpty() == true)
      
      ResourceManager.outputMsgBundle(
        0, "Job.noResourcesaToDigest");

      else {

        ResourceManager.outputMsgBundle(2,
            "Digester.start");

        Set parentKeys = sourceHMap.keySet();

        // iterate through the outer hashmap.
        Iterator iterate1 = parentKeys.iterator();

        while (iterate1.hasNext()) {

          String parentkey = (String) iterate1.next();

          // iterate through the inner hashmap.
          Map file_hashMap = (Map) sourceHMap.get(parentkey);

          Set fileNames = file_hashMap.keySet();
          Iterator iterate2 = fileNames.iterator();

          while (iterate2.hasNext()) {

            String fileName = ((String) iterate2.next());

            Map sub_hashMap = (HashMap) file_hashMap.get(fileName);

            // An empty file only produces a message; it is still parsed below.
            if (((Long) sub_hashMap.get("size")).intValue() < 1)
              ResourceManager.outputMsgBundle(
                0, "Job.sourceFileEmpty",
                new Object[] {fileName});

            // The outer key is joined directly to the file name, so it must already end with a
            // separator.
            File file = new File(parentkey + fileName);

            DigesterHandle digestObject = new DigesterHandle();

            // set the file being digested on the reference object.
            referenceObject.setFileElement(file);

            // add the arguments to the reference object.
            if (ResourceManager.getPassedArguments() != null) {

              // Arguments are reparsed for every file, so a malformed or duplicate argument fails
              // the job on the first file.
              List arguments = ResourceManager.getPassedArguments();
              HashMap arg_process = new HashMap();

              for (int i = 0; i < arguments.size(); i++) {

                String currentArg = (String) arguments.get(i);

                RegExpression regExp = new RegExpression(currentArg);

                String[] splitup = regExp.tokenizedStrings("=");

                // Each argument needs a name and a value split on "="; for example "mode=full"
                // maps "mode" to "full", while "mode" alone is rejected.
                if (splitup.length < 2)
                  throw new JobException(
                    BundleRetriever.retrieveBundleResource("Exceptions",
                      "Options.malFormedArgument", new Object[] {currentArg}));
                  else if (arg_process.containsKey(splitup[0]) == true)
                    throw new JobException(
                      BundleRetriever.retrieveBundleResource("Exceptions",
                        "Options.malFormedDuplicate", new Object[] {splitup[0]}));
                  else
                    arg_process.put(splitup[0], splitup[1]);

              }

              // A fresh map is set for each file, replacing the previous one.
              referenceObject.setArgElements(arg_process);

            }

            // The digester must be set up with the reference object before parsing so the job
            // class can register its handle during the parse; the handle of an earlier file is
            // cleared first.
            referenceObject.setReferenceHandle(null);
            digestObject.setupDigest(referenceObject);

            ResourceManager.outputMsgBundle(
              2, "Digester.fileprocess",
              new Object[] {file, ResourceManager.getRuleSet()});

            digestObject.runParse(file);

            ResourceManager.outputMsgBundle(2,
                "Digester.successfulForFile", new Object[] {file});

            // Always true here because the field is assigned at the start of the method.
            if (referenceObject != null) {

              ReferenceInterface reference = referenceObject
                  .getReferenceHandle();

              if (reference != null) {

                try {

                  // make the call to endOfDocument.
                  reference.endOfDocument();

                } catch (Exception e) {

                  // A JobException keeps its own messages with a file-specific line in front; any
                  // other exception is wrapped so callers only see JobException.
                  if (e instanceof JobException) {

                    // add to the JobException and throw again.
                    String errorMessage = BundleRetriever
                        .retrieveBundleResource("Exceptions",
                          "Digester.endOfDocument", new Object[] {fileName});
                    ((JobException) e).addToFrontOfMessage(errorMessage);
                    throw (JobException) e;

                  } else {

                    // create a new JobException and throw back.
                    JobException throwBack = new JobException(
                      BundleRetriever.retrieveBundleResource("Exceptions",
                        "Digester.endOfDocumentError", new Object[] {fileName,
                        e.toString()}));

                    throwBack.addException(e);

                    throw throwBack;

                  }

                }

              } else
                // the implementing class has not called setReferenceHandle.
                if (referenceObject.getReferenceHandle() == null) {

                  // Reaching this branch means the parse never registered a handle, which is fatal
                  // for the file.
                  throw new JobException(BundleRetriever.retrieveBundleResource(
                    "Exceptions", "Digester.classNotCalled",
                    new Object[] {ResourceManager.getRuleSet(), fileName}));

                }

            }

            if (referenceObject.getReferenceHandle() != null) {

              Object storeObject = referenceObject.getReferenceHandle()
                  .getEndData();

              if (storeObject != null) {

                // Created lazily so that a job whose files yield no end data leaves the list null.
                if (this.storedObjects == null) this.storedObjects = new ArrayList();

                this.storedObjects.add(storeObject);

              }

            }

          }

        }

      }

  }

  /**
   * Performs the operations following the conclusion of a job.
   * @throws JobException If an errors occurs during the digest process.
   */
  protected void endOfDigestion() throws JobException {

    // Throws NullPointerException if startDigestion has not run first, since referenceObject is
    // only created there.
    if (referenceObject.getReferenceHandle() != null) {

      try {

        // The handle is the one left by the last digested file; it receives the end data gathered
        // from all files.
        referenceObject.getReferenceHandle().endOfJob(this.storedObjects);

      } catch (Exception e) {

        if (e instanceof JobException) {

          // add to the JobException and throw again.
          String errorMessage = BundleRetriever.retrieveBundleResource(
            "Exceptions", "Digester.endOfJob",
            new Object[] {ResourceManager.getRuleSet()});
          ((JobException) e).addToFrontOfMessage(errorMessage);
          throw (JobException) e;

        } else {

          // create a new JobException and throw back.
          JobException throwBack = new JobException(BundleRetriever
              .retrieveBundleResource("Exceptions",
                "Digester.endOfJobError", new Object[] {ResourceManager.getRuleSet(),
                e.toString()}));

          throwBack.addException(e);

          throw throwBack;

        }

      }

    }

  }

  /**
   * Returns the end data objects collected from the reference handle
   * during digestion.
   * @return A list of the collected objects, or null if none were collected.
   */
  protected List getStoredObjects() {

    return this.storedObjects;

  }

}
