package norvora.tool.central.resources;

import norvora.tool.central.exceptions.JobException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

/**
 * ProjectClassLoader: loads classes from a project path through a
 * URLClassLoader.
 */
public class ProjectClassLoader extends ObjectClassLoader {

  /** URLClassLoader allows access to a resources jar. */
  private URLClassLoader urlClassLoader;

  /**
   * constructor only called within this concrete implementation(hence
   * protected).
   * @param parentCL
   *          passed upto superclass
   */
  protected ProjectClassLoader(ClassLoader parentCL) {

    // Only this constructor records a parent; setURLClassLoader must run before digestClass or the
    // URL loader is null.
    super(parentCL);
  }

  /**
   * called after construction set up a URLClassLoader to use to load in future.
   * @param sourcePath
   *          of jars to load from
   * @throws JobException if the path cannot be turned into a URL
   */
  protected void setURLClassLoader(String sourcePath) throws JobException {

    // A directory path is searched for classes; a jar path is searched inside the jar.
    File f = new File(sourcePath);
    try {
      URL u = f.toURL();

      URL[] urlArray = { u };
      // This URLClassLoader uses the system class loader as its parent, not the parent passed to
      // the constructor.
      urlClassLoader = new URLClassLoader(urlArray);
    } catch (MalformedURLException e) {
      throw new JobException(e);
    }
  }

  /**
   * Loads the named class using the URLClassLoader.
   * @return Class
   */
  public Class digestClass(String strClass)
      throws ClassNotFoundException {
    // Loads through the URL loader alone, not through this loader or its parent.
    return urlClassLoader.loadClass(strClass);
  }

  /**
   * Called by loadClass once the parent has not found the class, so the
   * job's classes are found in the project path.
   * @return Class
   */
  protected Class findClass(String strClass)
      throws ClassNotFoundException {
    return digestClass(strClass);
  }

  /**
   * Allows the class to pass in the sourceObject required for the loading of
   * classes.
   * @param object
   *          sourceObject required for the loading of class elements
   */
  public void setSourceObject(Object object) {

    // does nothing
  }

  /**
   * place holder method to create and keep track of class elements from the
   * xml.
   * @param xmlElems
   *          elements obtained from an XML doc
   * @exception JobException
   *              not thrown in this implementation
   */
  public void loadClassElements(List xmlElems) throws JobException {

    // do nothing in this implementation
  }
}
