/*
 * Collects the orders added while a source file is read. At the end of each file it checks every
 * order against the "order" requirements and prints a count line, and it returns "name=count" as
 * that file's end data. At the end of the job it prints the stored objects and the number of
 * listed source files. When the summary argument is given, it writes an XML summary to that path,
 * and when the notify argument is given, it sends a notification.
 */
package orders;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import norvora.tool.alerts.NotificationAPI;
import norvora.tool.api.OutputAPI;
import norvora.tool.central.XDTJob;
import norvora.tool.central.exceptions.JobException;
import norvora.tool.central.resources.ResourceManager;
import norvora.tool.xml.XMLAPI;

import org.w3c.dom.Element;

/**
 * Test job: counts the orders of each file, checks them against the
 * requirements, and at the end of the job writes a summary with XMLAPI
 * (argument summary=file) and mails the success notification (notify=yes).
 */
public class OrdersJob extends XDTJob {
  /**
   * Filled by addOrder and read by both endOfDocument and getEndData.
   */
  private List orders = new ArrayList();

  public void addOrder(Order order) {
    orders.add(order);
  }

  public void endOfDocument() throws JobException {
    for (int i = 0; i < orders.size(); i++) {
      // The requirements and the title are set before each check, so a failure message carries the
      // 1-based position, for example "Order 2: " for the second order.
      setRequirements("order");
      setErrorTitle("Order " + (i + 1) + ": ");
      checkRequirements(orders.get(i));
    }
    // getArgElements may return null, and then the mode prints as "null".
    Map args = getArgElements();
    OutputAPI.getInstance().outputString("job saw " + orders.size() + " orders in "
        + getReferenceObject().getFileElement().getName() + ", mode "
        + (args == null ? null : args.get("mode")) + ", title " + getErrorTitle());
  }

  public Object getEndData() {
    // For a file named a.xml with three orders, this returns "a.xml=3".
    return getReferenceObject().getFileElement().getName() + "=" + orders.size();
  }

  public void endOfJob(List storedObjects) throws JobException {
    OutputAPI.getInstance().outputString("job ended with " + storedObjects);
    File[] listed = ResourceManager.getSourceFileElements();
    // The count line is printed only when a file list is returned.
    if (listed != null) {
      OutputAPI.getInstance().outputString("job listed " + listed.length + " files");
    }
    Map args = getArgElements();
    if (args != null && args.get("summary") != null) {
      XMLAPI xml = XMLAPI.getInstance();
      // The model and the root "summary" are created first; the addNodeAttribute call that names
      // no node then sets files to the number of stored objects.
      xml.createDOMModel();
      xml.createDocument("summary");
      xml.addNodeAttribute("files", String.valueOf(storedObjects.size()));
      for (int i = 0; i < storedObjects.size(); i++) {
        Element file = xml.createNode("file");
        // The cast expects each stored object to be a String, as getEndData returns, so the whole
        // "name=count" text becomes the count attribute.
        xml.addNodeAttribute(file, "count", (String) storedObjects.get(i));
      }
      xml.writeModelToFile(new File((String) args.get("summary")));
    }
    if (args != null && args.get("notify") != null) {
      NotificationAPI notification = NotificationAPI.getInstance();
      // Setup with this job runs before the body is added and the notification is sent.
      notification.setup(this, true);
      notification.addToBody("Digested " + storedObjects);
      notification.sendNotification();
    }
  }
}
