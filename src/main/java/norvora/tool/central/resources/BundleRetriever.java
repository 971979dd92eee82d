package norvora.tool.central.resources;

import norvora.tool.central.exceptions.JobException;
import norvora.tool.central.exceptions.ToolException;

/**
 * Each lookup reloads the named bundle into the shared BundleLoader state, so callers need not
 * track which bundle is current.
 */
public class BundleRetriever {

  /** Instance of BundleRetriever. */
  private static BundleRetriever bundleRetriever = new BundleRetriever();

  /**
   * Constructor method.
   */
  private BundleRetriever() {
    // do nothing
  };

  /**
   * @return this instance of this class.
   */
  public static BundleRetriever getInstance() {

    return bundleRetriever;
  }

  /**
   * Retrieves a property from the resource bundle passed in using the key
   * passed in.
   * @param bundleName
   *          the resource bundle to retrieve the property from
   * @param key
   *          the key associated with the property to retrieve
   * @return String the property indexed by key in bundleName
   * @exception JobException
   *              exception needs to go back to the client
   */
  public static String retrieveBundleResource(String bundleName, String key)
      throws JobException {

    try {
      // Loading changes the bundle for every other BundleLoader user too; anything reading
      // afterwards sees this bundle until the next load.
      BundleLoader.setLoader(bundleName);
      return BundleLoader.getString(key);
    } catch (ToolException e) {
      // Bundle and pattern failures reach the caller as JobException, not ToolException.
      throw new JobException(e);
    }
  }
  
  /**
   * Retrieves a property from the resource bundle passed in using the key 
   * passed in. Substitutes {@link MessageFormat} args into the property too.
   * @param bundleName
   *          the resource bundle to retrieve the property from
   * @param key 
   *          the key associated with the property to retrieve
   * @param args array representing the substitution parameters to format to {@link MessageFormat} 
   * @return String the property indexed by key in bundleName
   * @exception JobException
   *              exception needs to go back to the client
   */
  public static String retrieveBundleResource(String bundleName, String key,
      Object[] args)
      throws JobException {

    // The same load-then-read order as the plain lookup; the args fill MessageFormat placeholders
    // such as {0}.
    try {
      BundleLoader.setLoader(bundleName);
      return BundleLoader.getFormattedString(key, args);
    } catch (ToolException e) {
      throw new JobException(e);
    }
  }

}
