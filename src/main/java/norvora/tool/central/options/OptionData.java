package norvora.tool.central.options;

import norvora.tool.central.options.elements.Multiplicity;
import norvora.tool.central.options.elements.Separator;

import java.util.ArrayList;
import java.util.List;

/**
 * One option of an OptionSet: its key, how its value is joined
 * to it, how often it may be given, and the values found for it
 * in the command line.
 *
 */
public class OptionData implements OptionConstants {

	//***********************************************************
	//-------------------  PRIVATE FIELDS  --------------------
	//**********************************************************

	private String key = null;
	// null for a flag, which takes no value
	private Separator separator = null;
	private Multiplicity multiplicity = null;
	private List results = new ArrayList();

	//***********************************************************
	//------------------   PUBLIC METHODS  -------------------
	//***********************************************************

	protected OptionData(String key, Separator separator, Multiplicity multiplicity) {
		this.key = key;
		this.separator = separator;
		this.multiplicity = multiplicity;
	}

	/**
	 * @return the number of times the option was given
	 */
	public int getResultCount() {
		return results.size();
	}

	/**
	 * @param index position of the value, in the order given
	 * @return the value given with the option, null for a flag
	 */
	public String getResultValue(int index) {
		return (String) results.get(index);
	}

	//***********************************************************
	//------------------  PROTECTED METHODS  ------------------
	//***********************************************************

	/**
	 * Records the argument when it is this option: "-key" for a flag,
	 * "-key=value" with a value that is not empty otherwise.
	 * @param arg command line argument
	 * @return true when the argument is this option
	 */
	protected boolean match(String arg) {
		String option = PREFIX_DASH + key;
		if (separator == null) {
			if (!arg.equals(option)) {
				return false;
			}
			results.add(null);
			return true;
		}
		option = option + separator.getSeparator();
		if (!arg.startsWith(option) || arg.length() == option.length()) {
			return false;
		}
		results.add(arg.substring(option.length()));
		return true;
	}

	/**
	 * @return true when the count of values fits the multiplicity
	 */
	protected boolean checkMultiplicity() {
		String text = multiplicity.getMultiplicity();
		int count = results.size();
		if (text.equals(MULTIPLICITY_ONCE)) {
			return count == 1;
		}
		else if (text.equals(MULTIPLICITY_ONCE_OR_MORE)) {
			return count >= 1;
		}
		else if (text.equals(MULTIPLICITY_ZERO_OR_ONCE)) {
			return count <= 1;
		}
		return true;
	}

	protected void reset() {
		results = new ArrayList();
	}
}
