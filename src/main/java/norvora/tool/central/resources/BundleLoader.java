package norvora.tool.central.resources;

import norvora.tool.central.exceptions.ToolException;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Holds one shared bundle and locale in static fields, so each setLoader call replaces what every
 * later getString or getFormattedString call reads.
 */
public class BundleLoader implements ResourceConstants {

  /** Resource bundle to load. */
  private static ResourceBundle resourceBundle = null;

  /** Locale to be used for the resource bundle. */
  private static Locale locale = null;

  /** Instance of this class. */
  private static BundleLoader bundleLoader = new BundleLoader();

  /**
   * Constructor method.
   */
  private BundleLoader() {
    // do nothing
  }

  /**
   * @return Instance of this class.
   */
  public static BundleLoader getInstance() {

    return bundleLoader;
  }

  /**
   * Sets the resource bundle up using the users default locale.
   * @param bundleName
   *          name of the properties file to load
   * 
   * @throws ToolException if bundle cannot be found
   */
  public static void setLoader(String bundleName) throws
      ToolException {

    setLoader(bundleName, null);
  }

  /**
   * Sets the resource bundle up using the passed in locale.
   * @param bundleName
   *          Name of the bundle to load.
   * @param locale
   *          specified by the user.
   * @throws ToolException if bundle cannot be found
   */
  public static void setLoader(String bundleName, Locale locale)
      throws ToolException {

    if (locale == null) {
      // no locale given so assume the default locale
      BundleLoader.locale = Locale.getDefault();
    }
    else {
      BundleLoader.locale = locale;
    }

    // Any locale whose string form is not exactly "en" is replaced, so even "en_GB" or a default
    // locale ends up as "en_US".
    if (!BundleLoader.locale.toString().equalsIgnoreCase("en")) {
      // English is the only supported language
      BundleLoader.locale = new Locale("en", "US");
    }

    try {

      resourceBundle = ResourceBundle.getBundle(bundlePath + "/" + bundleName,
          BundleLoader.locale);

      // Records the locale the bundle was actually found for, so later message formatting uses the
      // fallback locale rather than the requested one.
      if (!resourceBundle.getLocale().equals(BundleLoader.locale)) {
        BundleLoader.locale = resourceBundle.getLocale();
      }
    } catch (MissingResourceException mre) {

      // A missing Exceptions bundle retries with "en" and exits the process only when "en" itself
      // is missing; any other missing bundle switches to Exceptions to report the failure.
      if (bundleName.equalsIgnoreCase("Exceptions")) {
        if (BundleLoader.locale.toString().equalsIgnoreCase("en")) {
          // there is no resource bundle
          System.out
              .println("Fatal error - the bundleLoader couldn't find the default 'en' "
                  + "Exceptions resource bundle : " + bundleName + ".properties");
          System.exit(1);
        }
        else {
          // attempt the default en Exceptions resource bundle
          setLoader("Exceptions", new Locale("en"));
        }
      }
      else {
        // assume a failure locating the AppMessages resource bundle
        setLoader("Exceptions", BundleLoader.locale);
      }
      // By this point the shared bundle is the Exceptions bundle, so the error text comes from it,
      // not from the bundle that failed.
      String errMsg;
      // missing resource bundle so throw an exception
      try {
        errMsg = getFormattedString("BundleLoader.loadBundle",
            new Object[] { bundleName, BundleLoader.locale });
      } catch (MissingResourceException e) {
        throw new ToolException(e);
      }

      ToolException te = new ToolException(errMsg);
      te.addException(mre);
      throw te;
    }

  }

  /**
   * Retrieves a string from the resource bundle associated with the key passed
   * in
   * @param key
   *          Key for the property entry in the bundle
   * @return return unformatted message
   */
  public static String getString(String key) {

    // Reads whichever bundle the most recent setLoader call loaded; calling before any setLoader
    // leaves the bundle null.
    return resourceBundle.getString(key);
  }

  /**
   * Retrieve a formatted string from the resource bundle
   * @param key
   *          Key for the property entry in the bundle
   * @param args
   *          Objects to fill arguments in
   * @return formatted string
   * @throws ToolException if the pattern in the bundle is invalid
   * @see MessageFormat#format(Object) for details on the formatting
   */
  public static String getFormattedString(String key, Object[] args)
      throws ToolException {

    // The locale is set before the pattern is applied so that number and date formats in the
    // pattern follow it.
    MessageFormat form = new MessageFormat("");
    try {
      form.setLocale(locale);
      form.applyPattern(resourceBundle.getString(key));
    } catch (IllegalArgumentException iae) {
      throw new ToolException(iae);
    }

    return form.format(args);
  }

}
