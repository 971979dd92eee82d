/*
 * Runs a development job whose resources add requirements.xml and notification.xml to the
 * orders.xml rule set. The digest helper writes the given order elements into a.xml and runs the
 * tool with -D. Each test then checks the exit code, the failure text or the mails caught by the
 * local GreenMail SMTP server.
 */
package norvora.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

/** A development job with a requirement-rules and a notification-conf file. */
public class RequirementsAndNotificationTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Rule
  public GreenMailRule mail = new GreenMailRule(ServerSetupTest.SMTP);

  private File work;

  @Before
  public void layOut() throws Exception {
    work = ToolRun.devJob(folder.getRoot(), "orders.xml", "requirements.xml", "notification.xml");
  }

  private ToolRun digest(String orders, String... more) throws Exception {
    ToolRun.write(new File(work, "a.xml"), "<orders>" + orders + "</orders>");
    // Three fixed arguments come first, then the extras: digest(x, "notify=yes") runs -s=a.xml
    // -r=orders.xml -D notify=yes.
    String[] args = new String[3 + more.length];
    args[0] = "-s=a.xml";
    args[1] = "-r=orders.xml";
    args[2] = "-D";
    System.arraycopy(more, 0, args, 3, more.length);
    return ToolRun.run(work, args);
  }

  @Test
  public void objectsThatMeetTheRequirementsPass() throws Exception {
    // Two orders that break none of the rules tested below.
    ToolRun run = digest("<order id=\"1\" phone=\"5\" street=\"s\"><note>n</note></order>"
        + "<order id=\"2\" email=\"e\" pobox=\"p\"/>");
    assertEquals(run.output, 0, run.exitCode);
    assertTrue(run.output, run.output.contains("XMLDigestTool finished"));
  }

  @Test
  public void eachKindOfRuleFailsTheRun() throws Exception {
    // Each row pairs an order that breaks one rule with a piece of the message it must produce: a
    // missing id, none of a set of attributes, a second note, and street with pobox given
    // together.
    String[][] cases = {
        { "<order phone=\"5\"/>", "Order 1: The required attribute ID has no value." },
        { "<order id=\"1\"/>", "At least one of the attributes " },
        { "<order id=\"1\" phone=\"5\"><note>a</note><note>b</note></order>",
            "Order 1: The attribute NOTE may occur only once, but noteList holds more than one value." },
        { "<order id=\"1\" phone=\"5\" street=\"s\" pobox=\"p\"/>", "cannot be given with group" } };
    for (int i = 0; i < cases.length; i++) {
      ToolRun run = digest(cases[i][0]);
      assertEquals(run.output, 1, run.exitCode);
      // Each failure is reported once a.xml has been read to its end.
      assertTrue(run.output, run.output.contains("The job failed at the end of the document a.xml."));
      assertTrue(run.output, run.output.contains(cases[i][1]));
    }
  }

  @Test
  public void mailsTheSuccessNotification() throws Exception {
    ToolRun run = digest("<order id=\"1\" phone=\"5\"/>", "notify=yes");
    assertEquals(run.output, 0, run.exitCode);
    MimeMessage[] received = mail.getReceivedMessages();
    // one delivery each to the to, cc and bb recipients; bb is in no header
    assertEquals(3, received.length);
    MimeMessage message = received[0];
    assertEquals("xdt@localhost", ((InternetAddress) message.getFrom()[0]).getAddress());
    assertEquals("ops@localhost", message.getRecipients(Message.RecipientType.TO)[0].toString());
    assertEquals("lead@localhost", message.getRecipients(Message.RecipientType.CC)[0].toString());
    assertEquals("Orders digested", message.getSubject());
    // The lines of the body are joined by CRLF; trim drops the whitespace around the body.
    assertEquals("The orders were digested.\r\nDigested [a.xml=1]", GreenMailUtil.getBody(message).trim());
  }

  @Test
  public void aNotificationFileGivenWithNReplacesTheJobs() throws Exception {
    // The job holds notification.xml, yet a missing -n file still fails the run.
    ToolRun run = digest("<order id=\"1\" phone=\"5\"/>", "-n=missing.xml", "notify=yes");
    assertEquals(run.output, 1, run.exitCode);
    assertTrue(run.output, run.output.contains("The notification file missing.xml does not exist."));

    ToolRun.write(new File(work, "mine.xml"), ToolRun.resource("notification.xml")
        .replace("Orders digested", "Mine"));
    // mine.xml is the job's notification file with another subject, so the subject Mine shows it
    // was used in place of the job's.
    run = digest("<order id=\"1\" phone=\"5\"/>", "-n=mine.xml", "notify=yes");
    assertEquals(run.output, 0, run.exitCode);
    assertEquals("Mine", mail.getReceivedMessages()[0].getSubject());
  }
}
