package norvora.tool.util;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expression class.
 */

public class RegExpression {

  private Pattern pattern;
  private Matcher matcher;
  private String mainStr;

  /**
   * @param String
   * @param String
   */
  public RegExpression(String str, String regexStr) {

    pattern = Pattern.compile(regexStr);
    matcher = pattern.matcher(str);
  }

  /**
   * @param String - main string.
   */
  public RegExpression(String str) {

    mainStr = str;
  }

  /**
   * @return find the pattern in main string
   */
  public boolean find() {

    return matcher.find();
  }

  /**
   * @param String - regex string.
   * @return boolean
   */
  public boolean checkFind(String str) {

    // Each call recompiles and rebinds the matcher to mainStr, so a new search starts from the
    // beginning.
    pattern = Pattern.compile(str);
    if (matcher != null) {
      matcher.reset();
    }
    matcher = pattern.matcher(mainStr);
    return this.find();
  }

  /**
   * @param String
   * @return replace all matches
   */
  public String replaceStr(String str) {

    return matcher.replaceAll(str);
  }

  /**
   * Strip the description from the doc tags.
   * @return
   */
  public String stripDescription() {

    // Keeps the text between the first ":" and the first "-->"; mainStr itself is replaced by the
    // result.
    mainStr = mainStr.substring(
      mainStr.indexOf(":") + 1, mainStr.indexOf("-->"));
    return mainStr;
  }

  /**
   * @param String - delimiter.
   * @return Tokenized string.
   */
  public String[] tokenizedStrings(String delim) {

    String[] args;

    StringTokenizer st = new StringTokenizer(mainStr, delim);

    // Sized from countTokens so the array holds exactly the tokens found.
    args = new String[st.countTokens()];

    int i = 0;
    while (st.hasMoreTokens()) {
      args[i++] = st.nextToken();

    }

    return args;
  }

}
