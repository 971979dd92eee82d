package norvora.tool.central.resources;

import norvora.tool.central.exceptions.JobException;
import norvora.tool.central.exceptions.ToolException;

import java.util.List;

import org.apache.commons.digester.Digester;

/**
 * objectLoader: use this interface when working with object loaders.
 */
public interface ObjectLoader {

  /**
   * Loads all the classes associated with the Digester
   * @param digester
   *          so classes can be added
   * @return ClassLoader
   * @exception JobException
   *              development related exception
   */
  public abstract ClassLoader loadClasses(Digester digester)
      throws JobException;

  /**
   * Load the resource that matched the ruleset passed in
   * @return boolean true if loaded ok
   * @throws ToolException
   *           development exception
   */
  public abstract boolean loadMatched() throws ToolException;

  /**
   * Get the jobs
   * @return List
   */
  public abstract List getJobs();

  /**
   * sorts out the resources and identifies jobs to be run(ie rulesets)
   * @param fromApplication
   *          boolean indicating whether called from the application
   * @throws ToolException
   *           development exception
   */
  public abstract void identifyResources(boolean fromApplication)
      throws ToolException;
}
