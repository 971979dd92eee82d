package norvora.tool.central.options;

import norvora.tool.central.exceptions.ToolException;
import norvora.tool.central.options.elements.Multiplicity;
import norvora.tool.central.options.elements.Separator;
import norvora.tool.central.resources.BundleLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the command line arguments and the sets of options
 * they may match; the first set that matches is taken.
 *
 */
public class Options implements OptionConstants {

	//***********************************************************
	//-------------------  PRIVATE FIELDS  --------------------
	//**********************************************************

	private String[] args = null;
	private int minData = 0;
	private int maxData = 0;
	private List sets = new ArrayList();
	private String checkErrors = null;

	//***********************************************************
	//------------------   PUBLIC METHODS  -------------------
	//***********************************************************

	/**
	 * @param args the command line arguments
	 * @param minData least number of data arguments
	 * @param maxData most number of data arguments
	 */
	public Options(String[] args, int minData, int maxData) {
		this.args = args;
		this.minData = minData;
		this.maxData = maxData;
	}

	/**
	 * @throws IllegalArgumentException for a name given twice
	 */
	public OptionSet addSet(String name) {
		if (getSet(name) != null) {
			throw new IllegalArgumentException(name);
		}
		OptionSet set = new OptionSet(name);
		sets.add(set);
		return set;
	}

	public OptionSet getSet(String name) {
		for (int i = 0; i < sets.size(); i++) {
			if (((OptionSet) sets.get(i)).getSetName().equals(name)) {
				return (OptionSet) sets.get(i);
			}
		}
		return null;
	}

	/**
	 * Adds the option to every set that exists at this moment.
	 */
	public void addOptionAllSets(String key, Separator separator, Multiplicity multiplicity) {
		for (int i = 0; i < sets.size(); i++) {
			((OptionSet) sets.get(i)).addOption(key, separator, multiplicity);
		}
	}

	/**
	 * Adds the flag to every set that exists at this moment.
	 */
	public void addOptionAllSets(String key, Multiplicity multiplicity) {
		addOptionAllSets(key, null, multiplicity);
	}

	/**
	 * @param ignoreUnmatched whether arguments that are no option of a set are ignored
	 * @param requireDataLast whether data arguments must follow all options
	 * @return the first set, in the order added, that the arguments match
	 * @throws ToolException when no set matches
	 */
	public OptionSet getMatchingSet(boolean ignoreUnmatched, boolean requireDataLast)
			throws ToolException {

		checkErrors = null;
		int dataCount = 0;
		for (int i = 0; i < args.length; i++) {
			if (!args[i].startsWith(PREFIX_DASH)) {
				dataCount++;
			}
		}
		if (dataCount > maxData) {
			BundleLoader.setLoader("Exceptions");
			checkErrors = BundleLoader.getFormattedString("Options.tooManyArguments",
				new Object[]{Integer.toString(maxData)});
		}

		for (int i = 0; i < sets.size(); i++) {
			OptionSet set = (OptionSet) sets.get(i);
			if (set.matches(args, minData, maxData, ignoreUnmatched, requireDataLast)) {
				return set;
			}
		}
		BundleLoader.setLoader("Exceptions");
		throw new ToolException(BundleLoader.getString("Options.argsNotRecognised"));
	}

	/**
	 * @return what is wrong with the arguments whatever the set, or null
	 */
	public String getCheckErrors() {
		return checkErrors;
	}
}
