/*
 * Runs XMLDigestTool without -D, so jobs come from XDT_Jobs.jar in the tool's folder, which
 * ToolRun.jobsJar builds here as a jar of job jars. The job classes are compiled into a separate
 * classes folder off the classpath and copied into each job jar by ToolRun.jobEntries, so a run
 * that needs them can only load them from the jar. A local SMTP server from GreenMail runs for
 * each test and collects the notification mails.
 */
package norvora.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * Jobs from XDT_Jobs.jar in the tool's folder, which is the working directory
 * when the tool runs from its classes. The job's classes are only in the jar.
 */
public class ProductionJobTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Rule
  public GreenMailRule mail = new GreenMailRule(ServerSetupTest.SMTP);

  private File work;

  private File classes;

  @Before
  public void layOut() throws Exception {
    work = folder.newFolder("work");
    classes = folder.newFolder("classes");
    // The compiled classes stay in this folder; only their bytes go into the job jars.
    ToolRun.compileJob(classes);
  }

  @Test
  public void listsTheJobJarsThatHoldARuleSet() throws Exception {
    // Each row is a job jar name and its entries as name and content pairs; empty.jar holds a
    // single resource, readme.xml.
    ToolRun.jobsJar(work, new Object[][] {
        { "orders.jar", ToolRun.jobEntries(classes, "orders.xml", "other.xml") },
        { "empty.jar", new String[] { "resources/readme.xml", "<readme/>\n" } } });
    ToolRun run = ToolRun.run(work, "-j");
    assertEquals(run.output, 0, run.exitCode);
    assertTrue(run.output, run.output.contains("The job jar empty.jar holds no rule set."));
    assertTrue(run.output, run.output.contains("Jobs found in XDT_Jobs.jar"));
    // Only orders.jar counts as a job.
    assertTrue(run.output, run.output.contains("Number of jobs: 1"));
    assertTrue(run.output, run.output.contains("Job jar: orders.jar"));
    assertTrue(run.output, run.output.contains("Rule set: orders.xml"));
    assertTrue(run.output, run.output.contains("Description:  counts the orders of a file"));
  }

  @Test
  public void digestsWithTheClassesRequirementsAndNotificationOfTheJobJar() throws Exception {
    ToolRun.jobsJar(work, new Object[][] { { "orders.jar",
        ToolRun.jobEntries(classes, "orders.xml", "requirements.xml", "notification.xml", "other.xml") } });
    ToolRun.write(new File(work, "a.xml"), "<orders><order id=\"1\" phone=\"5\"/></orders>");
    ToolRun.write(new File(work, "data/b.xml"), "<orders><order email=\"e\"/></orders>");

    // notify=yes runs with a job jar that holds notification.xml, and the mails land in the
    // GreenMail server.
    ToolRun run = ToolRun.run(work, "-s=a.xml", "-r=orders.xml", "-o=b", "notify=yes");
    assertEquals(run.output, 0, run.exitCode);
    assertTrue(run.output, run.output.contains("job saw 1 orders in a.xml"));
    MimeMessage[] received = mail.getReceivedMessages();
    assertEquals(3, received.length);
    assertEquals("Orders digested", received[0].getSubject());

    // The order in data/b.xml has no id, so the requirements from the job jar fail this run.
    run = ToolRun.run(work, "-d=data", "-r=orders.xml");
    assertEquals(run.output, 1, run.exitCode);
    assertTrue(run.output, run.output.contains("Order 1: The required attribute ID has no value."));
  }

  @Test
  public void findsTheJobsJarBesideAToolJarInAFolderWithASpace() throws Exception {
    File tools = folder.newFolder("my tools");
    String[] entries = ToolRun.jobEntries(classes, "orders.xml");
    // jobEntries gives a name and content pair for each of the two classes and one pair for
    // orders.xml, six strings in all, so index 5 is the rule set text, replaced here by the
    // awkward variant.
    entries[entries.length - 1] = ToolRun.awkwardRuleSet();
    ToolRun.jobsJar(tools, new Object[][] { { "orders.jar", entries } });
    // the tool's folder is that of the jar that ResourceRepository is loaded from
    String repository = "norvora/tool/central/resources/ResourceRepository.class";
    File toolJar = new File(tools, "XMLDigestTool.jar");
    try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(toolJar))) {
      jar.putNextEntry(new JarEntry(repository));
      // Copies the class bytes from the test classpath into the jar under the same path.
      jar.write(ToolRun.class.getResourceAsStream("/" + repository).readAllBytes());
    }
    ToolRun.write(new File(work, "a.xml"), "<orders><order id=\"1\" phone=\"5\"/></orders>");
    // The tool jar comes first on the classpath, so ResourceRepository is loaded from it, and the
    // jobs jar must be found in the my tools folder because the working directory holds none.
    ToolRun run = ToolRun.runWith(work, toolJar.getPath() + File.pathSeparator + System.getProperty("java.class.path"),
        "norvora.tool.XMLDigestTool", "-s=a.xml", "-r=orders.xml", "-o=b");
    assertEquals(run.output, 0, run.exitCode);
    assertTrue(run.output, run.output.contains("job saw 1 orders in a.xml"));
  }

  @Test
  public void reportsAClassThatIsNotInTheJobJar() throws Exception {
    String[] entries = ToolRun.jobEntries(classes, "orders.xml");
    // The rule set now names orders.Missing, a class the job jar does not hold.
    entries[entries.length - 1] = entries[entries.length - 1].replace("orders.Order\"", "orders.Missing\"");
    ToolRun.jobsJar(work, new Object[][] { { "orders.jar", entries } });
    ToolRun.write(new File(work, "a.xml"), "<orders><order id=\"1\" phone=\"5\"/></orders>");
    ToolRun run = ToolRun.run(work, "-s=a.xml", "-r=orders.xml");
    assertEquals(run.output, 1, run.exitCode);
    assertTrue(run.output, run.output.contains("orders.Missing"));
  }

  @Test
  public void reportsAMissingJobsJar() throws Exception {
    // No jobs jar was written into the working directory.
    ToolRun run = ToolRun.run(work, "-j");
    assertEquals(run.output, 1, run.exitCode);
    assertTrue(run.output, run.output.contains("The jobs jar " + work.getCanonicalPath()
        + File.separator + "XDT_Jobs.jar was not found or cannot be opened."));
  }
}
