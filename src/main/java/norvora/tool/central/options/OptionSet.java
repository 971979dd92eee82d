package norvora.tool.central.options;

import norvora.tool.central.options.elements.Multiplicity;
import norvora.tool.central.options.elements.Separator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named combination of options that the command line
 * may match, with the data arguments found beside them.
 *
 */
public class OptionSet {

	//***********************************************************
	//-------------------  PRIVATE FIELDS  --------------------
	//**********************************************************

	private String setName = null;
	private Map optionMap = new LinkedHashMap();
	private List data = new ArrayList();

	//***********************************************************
	//------------------   PUBLIC METHODS  -------------------
	//***********************************************************

	protected OptionSet(String setName) {
		this.setName = setName;
	}

	/**
	 * Adds an option that takes a value after the separator.
	 * @throws IllegalArgumentException for a key given twice
	 */
	public void addOption(String key, Separator separator, Multiplicity multiplicity) {
		if (optionMap.containsKey(key)) {
			throw new IllegalArgumentException(key);
		}
		optionMap.put(key, new OptionData(key, separator, multiplicity));
	}

	/**
	 * Adds a flag, an option that takes no value.
	 * @throws IllegalArgumentException for a key given twice
	 */
	public void addOption(String key, Multiplicity multiplicity) {
		addOption(key, null, multiplicity);
	}

	public String getSetName() {
		return setName;
	}

	/**
	 * @param key option key
	 * @return the option; one with no results where the set lacks the key
	 */
	public OptionData getOption(String key) {
		OptionData option = (OptionData) optionMap.get(key);
		if (option == null) {
			option = new OptionData(key, null, null);
		}
		return option;
	}

	/**
	 * @return the arguments that are not options, in order
	 */
	public List getData() {
		return data;
	}

	//***********************************************************
	//------------------  PROTECTED METHODS  ------------------
	//***********************************************************

	/**
	 * Checks the arguments against this set, keeping the values found.
	 * @return true when the arguments match this set
	 */
	protected boolean matches(String[] args, int minData, int maxData,
			boolean ignoreUnmatched, boolean requireDataLast) {

		List options = new ArrayList(optionMap.values());
		data = new ArrayList();
		for (int i = 0; i < options.size(); i++) {
			((OptionData) options.get(i)).reset();
		}

		for (int i = 0; i < args.length; i++) {
			if (!args[i].startsWith(OptionConstants.PREFIX_DASH)) {
				data.add(args[i]);
				continue;
			}
			// an option after data breaks requireDataLast
			if (requireDataLast && data.size() > 0) {
				return false;
			}
			boolean matched = false;
			for (int j = 0; j < options.size() && !matched; j++) {
				matched = ((OptionData) options.get(j)).match(args[i]);
			}
			if (!matched && !ignoreUnmatched) {
				return false;
			}
		}

		for (int i = 0; i < options.size(); i++) {
			if (!((OptionData) options.get(i)).checkMultiplicity()) {
				return false;
			}
		}
		return data.size() >= minData && data.size() <= maxData;
	}
}
