package norvora.tool.util;

import norvora.tool.central.resources.ResourceManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers; the single instance from getInstance carries no state.
 */
public class FileManager {

  private static FileManager fileManager = new FileManager();

  public static FileManager getInstance() {
    return fileManager;
  }

  private FileManager() {

  }

  /**
   *
   * @param file path name
   * @return parent directory path
   */
  public static String getParentPath(String file) {
    // get parent path
    File f = new File(file);
    return f.getParent();
  }

  /**
   * To get all files in the directory.
   *
   * @param dir directory for these files
   * @return File names prefixed with the directory path, or null if none
   * @throws Exception
   */
  public static String[] getFilesInDir(String dir) throws Exception {

    // A null extension means no filtering, so every entry in the directory is returned with its
    // path prefix.
    return getFilesInDir(dir, null);
  }

  /**
   * To get files with certain extension in the directory.
   *
   * @param dir directory for these files
   * @param ext file extension
   * @return File names with filtered extension
   * @throws Exception
   */
  public static String[] getFilesInDir(String dir, String ext)
    throws
      Exception {

    // A null directory and a path that is not a directory both return null rather than an empty
    // array.
    if (dir == null) {
      return null;
    }
    String[] fNames = null;
    File file = new File(dir);
    String filePath = file.getPath();
    if (file.isDirectory()) {
      String tempFiles[] = file.list();

      // An empty directory also yields null, so callers must null-check instead of testing the
      // length.
      if (tempFiles == null || tempFiles.length == 0) {
        return null;
      }

      for (int i = 0; i < tempFiles.length; i++) {
        // Each entry becomes a full path, e.g. dir "conf" and entry "a.xml" give "conf" +
        // separator + "a.xml".
        tempFiles[i] = filePath
          + ResourceManager.getSysProperty("fileSeparator") + tempFiles[i];
      }

      // did we filter out the extension ?
      if (ext == null) {
        return tempFiles;
      }

      // now filter out the extension.
      int tLen = tempFiles.length;
      String[] tempF = new String[tLen];
      int index = 0;
      for (int i = 0; i < tLen; i++) {
        // The dot is added here, so ext is passed without it: "xml" matches "a.xml" but not
        // "axml".
        if (tempFiles[i].endsWith("." + ext)) {
          tempF[index++] = tempFiles[i];
        }
      }

      // No matching file also gives null, the same result as an empty directory.
      if (index == 0) {
        return null;
      }

      // populate dynamic arrays of right size
      fNames = new String[index];
      // Copies only the filled slots so the result has no trailing nulls.
      for (int i = 0; i < index; i++) {
        fNames[i] = tempF[i];
      }

    }
    return fNames;
  }

  /**
   * Get the folders in a dir
   * @param dir
   * @return
   */
  public static List getFoldersInDir(String dir) {

    // Returns an empty list, never null, when dir is not a directory or cannot be read.
    List folders = new ArrayList();
    File file = new File(dir);
    String dirStr;
    if (file.isDirectory()) {
      String tempFiles[] = file.list();

      for (int i = 0; tempFiles != null && i < tempFiles.length; i++) {
        dirStr = dir + ResourceManager.getSysProperty("fileSeparator");
        file = new File(dirStr + tempFiles[i]);
        if (file.isDirectory()) {
          // Only the folder name is collected, not its full path.
          folders.add(file.getName());
        }
      }
    }
    return folders;
  }

  /**
   * Filter the hidden files in the directory.
   *
   * @param dir directory for these files
   * @return nofilter set files
   */
  public static String[] listFilesFromDir(String dir) {

    String[] no_hidden_f;
    File file = new File(dir);

    no_hidden_f = file.list(new FilenameFilter() {
      public boolean accept(File dir, String name) {
        // Names starting with "." are skipped; the result is null if dir is not a readable
        // directory.
        return !name.startsWith(".");
      }
    }

    );
    return no_hidden_f;
  }

  /**
   * Get file details. (file path, name, readable, size)
   * @param file file with path
   * @return file details
   */
  public static Map fileDetails(String file) {

    File f = new File(file);
    Map detailMap = new HashMap();
    // The path keeps a trailing separator so fileExists(Map) can join it directly with the
    // filename.
    // A relative name is taken in the working directory.
    detailMap.put(
      "filepath", f.getAbsoluteFile().getParent()
        + ResourceManager.getSysProperty("fileSeparator"));
    detailMap.put("filename", f.getName());
    detailMap.put("read", new Boolean(f.canRead()));
    // get file size in bytes
    detailMap.put("size", new Long(f.length()));
    return detailMap;
  }

  /**
   * Determine if a file exists.
   * @param detailMap
   * @return true, exist.
   */
  public static boolean fileExists(Map detailMap) {

    // Expects the map built by fileDetails, whose filepath already ends in a separator.
    File file = new File(
      (String) detailMap.get("filepath")
        + detailMap.get("filename"));
    return file.exists();
  }

  /**
   * Determine if a file exists.
   * @param filePath
   * @return true, exist.
   */
  public static boolean fileExists(String filePath) {

    File f = new File(filePath);
    return f.exists();
  }

  /** determine if directory exists.
   *
   * @param dir
   * @return true, if exist.
   */
  public static boolean dirExists(String dir) {

    File f = new File(dir);
    return f.isDirectory();
  }

  /**
   * Determine if a file path is valid.
   * @param path
   * @return
   */
  public static boolean isValidFilePath(String path) {

    // Valid means no trailing separator, an existing parent directory, and a file name containing
    // a word-character run followed by a dot or word character.
    return !path.substring(path.length() - 1).equalsIgnoreCase(
      ResourceManager.getSysProperty("fileSeparator"))
      && dirExists((new File(path)).getAbsoluteFile().getParent())
      && (new RegExpression((new File(path)).getName())).checkFind(
        "\\w+[.\\w+]");
  }
}
