package norvora.tool.central.resources;

import norvora.tool.central.exceptions.JobException;

import java.util.List;

/**
 * ObjectClassLoader: segregates the creation of the ClassLoader from the
 * ObjectLoader class.
 */
public abstract class ObjectClassLoader extends ClassLoader {

  /**
   * constructor taking the parent class loader.
   * @param parent
   *          the parent class loader
   */
  public ObjectClassLoader(ClassLoader parent) {
    // Sets the parent used for delegation; the other constructor keeps the default parent.
    super(parent);
  }

  /**
   * constructor to pass the ProjectObjectLoader into.
   * @param projObjLoader
   *          so data required to create elements are available
   */
  public ObjectClassLoader(ObjectLoader projObjLoader) {
    // uses the default parent class loader
  }

  /**
   * Loads the named class.
   * @param strClass
   *          name of the class to load
   * @return the loaded class
   * @throws ClassNotFoundException if the class cannot be found
   */
  public abstract Class digestClass(String strClass)
      throws ClassNotFoundException;

  /**
   * @param object
   *          a needed object required before loading classes so a correct name
   *          of the class can be retreived
   */
  public abstract void setSourceObject(Object object);

  /**
   * Loads the class elements from the given list.
   * 
   * @param xmlElems
   *          elements obtained from an XML doc
   * @exception JobException
   *              if the elements cannot be loaded
   */
  public abstract void loadClassElements(List xmlElems) throws JobException;
}
