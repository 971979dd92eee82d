package norvora.tool.central.resources;

import norvora.tool.central.exceptions.ToolException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * Encapsulation of ruleset cache handling. Target for collecting a rulesets
 * contents and creating a cached file, one ruleset per instance.
 */
public class RuleSetCache {

  /** Name of this cache collection set. */
  private String name;

  /**
   * Cache File Object. Defines properties of the cached content.
   */
  class CachedFile {

    /** String buffer. Container for cached string content. */
    private StringBuffer sb = new StringBuffer();
    private String fileName;

    // CachedFile Constructor;
    protected CachedFile(
      String fileName) {

      this.fileName = fileName;
    }

    /**
     * Add contents to the cached string buffer;
     * 
     * @param content
     *          Appended content for the cache.
     */
    public void
      addContent(
        String content) {

      sb.append(content);
    }

    /**
     * Return the files name.
     * 
     * @return The file name.
     */
    public String
      getFileName() {

      return fileName;
    }

    /**
     * Compile and return a buffered reader for the cached contents on the file.
     * 
     * @return The buffered reader against the cached contents.
     */
    public BufferedReader
      getReader() {

      // Each call returns a new reader starting at the beginning of the cached text, so the rule
      // set can be read many times.
      StringReader sReader = new StringReader(sb.toString());
      return new BufferedReader(sReader);
    }
  }

  /**
   * ruleSetCache constructor.
   * 
   * @param name
   *          Target name of the set being cached.
   */
  public
    RuleSetCache(
      String name) {

    this.name = name;
  }

  /**
   * Create a file to contain the cached contents of a file.
   * 
   * @param fileReader
   *          Reader providing the contents to cache.
   * @return CachedFile.
   * @throws ToolException
   */
  public CachedFile
    createCacheFile(BufferedReader fileReader)
      throws ToolException {

    // The cached file takes the cache's name, which is the rule set name.
    CachedFile cachedFile = new CachedFile(name);
    String nextLine;
    try {
      // readLine strips line terminators, so each cached line is given a line break again.
      while ((nextLine = fileReader.readLine()) != null) {
        cachedFile.addContent(nextLine + "\n");
      }
    } catch (IOException ioe) {
      throw new ToolException(ioe);
    }

    return cachedFile;
  }
}
