package norvora.tool.util;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time output.
 */
public class TimeOutput {

  /**
   * Captured once at construction, so both time stamps describe the same moment however late they
   * are called.
   */
  private Date date;
  private Format formatter;
  private long startMilliSecs;
  private long endMilliSecs;
  /**
   * Sortable form for logs, e.g. 20240102030405 followed by three digits of milliseconds.
   */
  private final String logFormatStr = "yyyyMMddHHmmssSSS";
  private final String screenFormatStr = "yyyy/MM/dd HH:mm:ss";

  /**
   * Set the current system date.
   */
  public TimeOutput() {

    date = new Date();
  }

  /**
   * @return Time stamp for log.
   */
  public String logTimeStamp() {

    formatter = new SimpleDateFormat(logFormatStr);
    return formatter.format(date);
  }

  /**
   * @return Time stamp for screen.
   */
  public String screenTimeStamp() {

    formatter = new SimpleDateFormat(screenFormatStr);
    return formatter.format(date);
  }

  /**
   *
   * @param long
   * @return Time string.
   */
  public static String timeString(long milli) {

    // Formats a duration as hh:mm:ss.mmm; hours are not wrapped at 24.
    String millis = "", sec = "", min = "", hr = "";

    // For 8159993 ms this gives 993 ms, then 8159 s, i.e. 02:15:59.993.
    long mSec = milli % 1000; // millisecond
    milli = milli / 1000; // second

    // Pads milliseconds to three digits, e.g. 7 becomes "007".
    if (mSec < 10) { // 0-9
      millis = "00" + mSec;
    } else if (mSec < 100) { // 10-99
      millis = "0" + mSec;
    } else { // 100-999
      millis = mSec + "";
    }

    long sSec = milli % 60; // second
    milli = milli / 60; // minute

    if (sSec < 10) { // 0-9
      sec = "0" + sSec;
    } else {
      sec = sSec + "";
    }

    long minute = milli % 60; // minute
    milli = milli / 60; // hour

    if (minute < 10) { // 0-9
      min = "0" + minute;
    } else {
      min = minute + "";
    }

    long hour = milli;
    if (hour < 10) { // 0-9
      hr = "0" + hour;
    } else {
      hr = hour + "";
    }

    // Example: 02:15:59.993
    return hr + ":" + min + ":" + sec + "." + millis;
  }

  /**
   * Job operation summary for displaying on screen.
   *
   * @return Operation start time, finish time and time elapsed.
   */
  public String[] operationSummary() {

    // Start and end come from setTime; an unset time stays 0 and formats as the epoch.
    String summary[] = new String[3];

    Date sTdate = new Date(startMilliSecs);
    formatter = new SimpleDateFormat(screenFormatStr);
    summary[0] = formatter.format(sTdate);

    Date eTdate = new Date(endMilliSecs);
    summary[1] = formatter.format(eTdate);

    summary[2] = timeString(endMilliSecs - startMilliSecs);

    return summary;
  }

  /**
   * Set time stamp
   * @param char
   */
  public void setTime(char startOrEnd) {

    // Only 'S' records the start; any other character records the end.
    switch (startOrEnd) {
    // job summary
      case 'S':
        startMilliSecs = System.currentTimeMillis();
        break;
      default:
        endMilliSecs = System.currentTimeMillis();
        break;
    }
  }

}
