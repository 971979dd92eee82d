package norvora.tool.central.options;

/**
 * Constants for Options.
 *
 */
public interface OptionConstants {

	//Separators and Prefixes
	static final String SEPARATOR_COLON = ":";
	/**
	 * These strings are passed straight to the Separator and Multiplicity constructors in
	 * OptionManager, so changing a value changes how command line options are parsed and counted.
	 */
	static final String SEPARATOR_EQUALS = "=";
	static final String SEPARATOR_NONE = "d";
	static final String SEPARATOR_BLANK = " ";
	static final String PREFIX_NONE = "";
	static final String PREFIX_DASH = "-";
	static final String PREFIX_SLASH = "/";

	//Multiplicity
	/** Only one value can be specified */
	static final String MULTIPLICITY_ONCE = "=1";
	/** One or more values can be specified */
	static final String MULTIPLICITY_ONCE_OR_MORE = "=<1";
	/** Zero or one values can be specified */
	static final String MULTIPLICITY_ZERO_OR_ONCE = "0|1";
	/** Any number of values can be specified */
	static final String MULTIPLICITY_ZERO_OR_MORE= "=>0";

}
