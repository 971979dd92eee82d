/*
 * Prints the command-line help text to the console through the supplied resource manager, in a
 * fixed order: a title, an options-list header, then each option's text, printout options,
 * work-type options and development-environment notes. It ends with a line separator. Highlighter
 * lines mark off the sections. Every call passes 0 as its first argument.
 */
package norvora.tool.util;

import norvora.tool.central.resources.ResourceManager;

public class HelpOutput {

  /**
   * Set once by the constructor and used for all output; the constructor does not check it, so a
   * null value fails only when displayDetails runs.
   */
  private ResourceManager resourceManager;

  public HelpOutput(ResourceManager resourceManager) {
    this.resourceManager = resourceManager;
  }

  public void displayDetails() {

    resourceManager
      .outputPredefined(0, "highLighter");
    resourceManager.outputMsgBundle(0, "Help.title");

    // create the parameters headers.
    resourceManager
      .outputPredefined(0, "highLighter");
    resourceManager.outputMsgBundle(0, "Help.optionsList");
    resourceManager
      .outputPredefined(0, "highLighter");

    // Options
    resourceManager.outputMsgBundle(0, "Help.jobOptions");
    // The ruleset, source, directory, extension and logging options each print three keys in the
    // same order: description, accepted options, example.
    resourceManager
      .outputMsgBundle(0, "Help.rulesetDesc");
    resourceManager
      .outputMsgBundle(0, "Help.rulesetOptions");
    resourceManager
      .outputMsgBundle(0, "Help.rulesetExample");
    resourceManager.outputMsgBundle(0, "Help.sourceDesc");
    resourceManager
      .outputMsgBundle(0, "Help.sourceOptions");
    resourceManager.outputMsgBundle(0,
      "Help.sourceExample");
    resourceManager
      .outputMsgBundle(0, "Help.directoryDesc");
    resourceManager.outputMsgBundle(0,
      "Help.directoryOptions");
    resourceManager.outputMsgBundle(0,
      "Help.directoryExample");
    resourceManager
      .outputMsgBundle(0, "Help.extensionDesc");
    resourceManager.outputMsgBundle(0,
      "Help.extensionOptions");
    resourceManager.outputMsgBundle(0,
      "Help.extensionExample");
    resourceManager
      .outputMsgBundle(0, "Help.loggingDesc");
    resourceManager.outputMsgBundle(0,
      "Help.loggingOptions");
    resourceManager.outputMsgBundle(0,
      "Help.loggingExample");
    // A highlighter line opens the printout-options section and, further down, the work-type
    // section.
    resourceManager
      .outputPredefined(0, "highLighter");
    resourceManager.outputMsgBundle(0,
      "Help.printoutOptions");
    resourceManager.outputMsgBundle(0, "Help.jobsDesc");
    resourceManager.outputMsgBundle(0, "Help.helpDesc");
    resourceManager
      .outputPredefined(0, "highLighter");
    resourceManager.outputMsgBundle(0,
      "Help.worktypeOptions");

    resourceManager.outputMsgBundle(0,
      "Help.devEnvironment");
    resourceManager
      .outputPredefined(0, "lineSeparator");
  }
}
