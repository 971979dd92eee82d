package norvora.tool.central.resources;

import norvora.tool.central.exceptions.ToolException;
import norvora.tool.util.FileManager;
import norvora.tool.util.RegExpression;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages allocation of source to the resource manager's resource repository.
 */
public class SourceAllocation {

  /**
   * Protected constructor.
   */
  protected SourceAllocation() {

  }

  /**
   * Add source file to the file map.
   * 
   * @param filePath
   *          filepath reference to add to the file set.
   * @param sourceMap
   *          Reference to the resource manager source map.
   */
  protected void
    addSourceFile(String filePath, Map sourceMap) {

    // The details map supplies the "filepath" and "filename" keys that addToSourceMap relies on.
    Map fileMap = FileManager.fileDetails(filePath);
    if (FileManager.fileExists(fileMap)) {
      addToSourceMap(fileMap, sourceMap);
    }
  }

  /**
   * Add source directory to the source map.
   * 
   * @param dirPath
   *          filepath reference to add to the file set.
   * @param extensions
   *          Extension list delimited by "," e.g. "xml,properties" etc.
   * @param sourceMap
   *          Reference to the resource manager source map.
   * @return Warning buffer. <code>null</code> where no warnings created.
   * @throws ToolException
   */
  protected StringBuffer
    addSourceDirectory(String dirPath, String extensions, Map sourceMap)
      throws ToolException {

    StringBuffer resultBuffer = null;

    String[] fileList;

    if (extensions != null) {
      /* Valid extensions passed - carry on with allocation. */
      String[] extsArray = null;
      // Blank or repeated extensions are passed on as given; a repeat adds the same files again,
      // and they simply overwrite their earlier entries.
      RegExpression re = new RegExpression(extensions);
      extsArray = re.tokenizedStrings(",");

      for (int i = 0; i < extsArray.length; i++) {
        /* Add on files filtered by the current extension. */
        String currentExtension = extsArray[i];
        try {
          // Any failure while listing files is wrapped, so callers only ever see ToolException
          // from here.
          fileList = FileManager.getFilesInDir(dirPath, extsArray[i]);
        } catch (Exception e) {
          throw new ToolException(e);
        }
        // A null listing for one extension adds a warning and the loop continues; it only becomes
        // an error if no files at all are found.
        if (fileList != null) {
          for (int j = 0; j < fileList.length; j++) {
            /* Register file with sourceMap. */
            Map fileMap = FileManager.fileDetails(fileList[j]);
            addToSourceMap(fileMap, sourceMap);
          }
        } else {
          Object[] argList = new Object[] {
            dirPath, currentExtension};
          // Selects the message bundle before formatting; this must happen before
          // getFormattedString.
          BundleLoader.setLoader("AppMessages");
          // Warnings are separated by newlines, with no leading newline before the first.
          if (resultBuffer == null)
            resultBuffer = new StringBuffer();
          else
            resultBuffer.append("\n");

          resultBuffer.append(BundleLoader.getFormattedString(
            "Warning.checkDirectoryExtension", argList));
        }
      }

    } else {
      /* No extensions passed - allocate all files in the directory. */
      try {
        fileList = FileManager.getFilesInDir(dirPath);
      } catch (Exception e) {
        throw new ToolException(e);
      }
      if (fileList != null) {
        for (int j = 0; j < fileList.length; j++) {
          /* Register file with sourceMap. */
          Map fileMap = FileManager.fileDetails(fileList[j]);
          addToSourceMap(fileMap, sourceMap);
        }
      }
    }
    // This tests the shared map, which may already hold sources from earlier calls, so an empty
    // directory is only an error when nothing at all is allocated.
    if (sourceMap.isEmpty()) {
      /* Processed file does not exist or is empty. */
      BundleLoader.setLoader("AppMessages");
      Object[] argList = null;
      ToolException toolException = null;
      if (extensions != null) {
        argList = new Object[] {
          dirPath, extensions};

        toolException = new ToolException((BundleLoader
          .getFormattedString("Check.extensionFileNotFound", argList)));
      } else {
        argList = new Object[] {
          dirPath};

        toolException = new ToolException((BundleLoader
          .getFormattedString("Check.nullExtensionFileNotFound", argList)));
      }

      throw toolException;
    }

    return resultBuffer;
  }

  /**
   * Add the specified source file to the source map. Structure is
   * String/Map/Object. String being the file location, the map holding direct
   * properties for file, and the object holds a filemap object.
   * 
   * @param fileMap
   *          File specific mapped accrual of useful file information.
   * @param sourceMap
   *          Source map for this object.
   */
  private void
    addToSourceMap(Map fileMap, Map sourceMap) {

    String pathKey = (String)fileMap.get("filepath");
    Map newFileSet = null;

    if (sourceMap.containsKey(pathKey)) {
      newFileSet = (Map)sourceMap.get(pathKey);
    } else {
      newFileSet = new HashMap();
    }

    // Files are grouped per directory and keyed by file name, so adding the same file again
    // replaces its entry rather than duplicating it.
    newFileSet.put(fileMap.get("filename"), fileMap);
    // Putting the map back is only needed for a new directory entry; for an existing one it puts
    // the same map again.
    sourceMap.put(pathKey, newFileSet);

  }

}
