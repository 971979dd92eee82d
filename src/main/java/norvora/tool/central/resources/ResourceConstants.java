package norvora.tool.central.resources;

/**
 * Constants for locating resource bundles, project jobs and ruleset mappings.
 */
public interface ResourceConstants {

  /** path to the resource bundles. */
  public static final String bundlePath = "bundles";
  
  /** name of the resources directory. */
  public static final String resourceDir = "resources";
  
  /** path to the projects XDJs with this root checkout directory. */
  public static final String projectXDJPath = "XDJ";
  
  /** Source decriptor used to state that a project is in use. */
  public static final String projectSourceDescriptor = "jar file " + projectXDJPath;
  
  /** the folder where the mapping information will be written to. */
  public static final String projectRulesetMapping = "RulesetMapping";
  
  /** path to the ruleSet mapping if desired. */
  public static final String projectRulesetMappingUrl = "../../../../" + projectRulesetMapping;
  
  /** the jar that holds the XDT's jobs. */
  public static final String jarXDTJobs = "XDT_Jobs.jar";
  
  /** Source decriptor used to state that a jar is in use. */
  public static final String jarSourceDescriptor = "jar file " + jarXDTJobs;
  
  /** prefix for URLs to entries inside a jar. */
  public static final String jarInnerMapping = "jar:file:/";
  
  /** path to the ruleSet mapping if desired. */
  public static final String jarRulesetMappingUrl = "../../../../" + projectRulesetMapping;
  
}
