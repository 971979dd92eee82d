package norvora.tool.alerts;

import norvora.tool.central.exceptions.ToolException;
import norvora.tool.central.resources.ResourceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Registers an alert file reader with the ResourceManager; a missing file surfaces as a
 * ToolException.
 */
public class NotificationManager {
  public void setNotification(String path) throws ToolException {
    File alertFile = new File(path);
    BufferedReader bufferedReader;
    try {
      bufferedReader = new BufferedReader(new FileReader(alertFile));
      // enable a 'reset' to be done with mark at the start of the file
      bufferedReader.mark(0);
      ResourceManager.setNotificationReader(bufferedReader);
    } catch (IOException e) {
      throw new ToolException(e);
    }
  }
}
