package norvora.tool.xml;

/*
Purpose: Support class to store various XML elements.
*/
interface XMLConstants {

  // XML element constants
  String QUOTE_ENTITY = "&quot;";
  char QUOTE = '"';
  String AMP_ENTITY = "&amp;";
  char AMP = '&';
  String LT_ENTITY = "&lt;";
  char NEWLINE = '\n';
  char TAG_START = '<';
  char TAG_END = '>';
  String EMPTY_TAG_END = "/>";
  String END_TAG_START = "</";

}
