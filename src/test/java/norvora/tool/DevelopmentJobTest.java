/*
 * Runs XMLDigestTool in a child process with -D against a development job that ToolRun.devJob lays
 * out under root/XDJ/orders, holding only the orders.xml rule set and the compiled job classes.
 * Before each test the working directory root/work gets a.xml with two orders and b.xml with one.
 * Every test checks the exit code and searches the combined output text for expected lines. The
 * temporary root is new for each test, so files written by one test never reach another.
 */
package norvora.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs in development mode (-D): XDJ/orders beside the working directory. */
public class DevelopmentJobTest {

  /**
   * Gives each test a fresh root folder and deletes it after the test.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private File work;

  @Before
  public void layOut() throws Exception {
    // Compiles the job classes into root/XDJ/orders, copies orders.xml into its resources folder
    // and returns root/work, which devJob creates.
    work = ToolRun.devJob(folder.getRoot(), "orders.xml");
    ToolRun.writeOrders(work);
  }

  /**
   * The output is the assertion message, so a wrong exit code shows everything the tool printed.
   */
  private ToolRun run(int exitCode, String... args) throws Exception {
    ToolRun run = ToolRun.run(work, args);
    assertEquals(run.output, exitCode, run.exitCode);
    return run;
  }

  @Test
  public void listsTheJobs() throws Exception {
    // The short and the long listing option must give the same listing.
    String[] listings = { "-j", "-jobs" };
    for (int i = 0; i < listings.length; i++) {
      String out = run(0, listings[i], "-D").output;
      assertTrue(out, out.contains("Number of jobs: 1"));
      assertTrue(out, out.contains("Job: " + new File(folder.getRoot(), "XDJ/orders").getCanonicalPath()));
      assertTrue(out, out.contains("Rule set: orders.xml"));
      assertTrue(out, out.contains("Description:  counts the orders of a file"));
    }
  }

  @Test
  public void digestsFilesWithArguments() throws Exception {
    // Two -s options each name a file; mode=full has no dash and reaches the job as a name=value
    // argument.
    String out = run(0, "-s=a.xml", "-s=b.xml", "-r=orders.xml", "-D", "-o=b", "mode=full").output;
    assertTrue(out, out.contains("job saw 2 orders in a.xml, mode full, title Order 2: "));
    assertTrue(out, out.contains("job saw 1 orders in b.xml, mode full"));
    // Each count is checked on its own, so the order of the end data entries is not fixed.
    assertTrue(out, out.contains("job ended with [") && out.contains("a.xml=2") && out.contains("b.xml=1"));
    assertTrue(out, out.contains("XMLDigestTool finished"));
  }

  @Test
  public void digestsADirectoryAndWarnsOfAnExtensionWithNoFile() throws Exception {
    ToolRun.write(new File(work, "data/c.xml"), "<orders><order id=\"4\"/></orders>");
    ToolRun.write(new File(work, "data/notes.md"), "not xml");
    // The data folder holds c.xml and notes.md; -e asks for two extensions, and only txt has no
    // matching file.
    String out = run(0, "-d=data", "-e=xml,txt", "-r=orders.xml", "-D", "-o=b").output;
    assertTrue(out, out.contains("Warning: the directory data holds no file with the extension txt."));
    assertTrue(out, out.contains("job saw 1 orders in c.xml"));
    assertTrue(out, out.contains("job listed 2 files"));
    assertFalse(out, out.contains("notes.md"));
  }

  @Test
  public void writesTheOutputToALogFileOrFolder() throws Exception {
    run(0, "-s=a.xml", "-r=orders.xml", "-D", "-l=run.log");
    String log = new String(Files.readAllBytes(new File(work, "run.log").toPath()));
    assertTrue(log, log.contains("XMLDigestTool finished"));

    // When -l names an existing folder, one log file named xdt_ followed by digits and .log is
    // written into it.
    new File(work, "logs").mkdir();
    run(0, "-s=a.xml", "-r=orders.xml", "-D", "-l=logs");
    String[] logs = new File(work, "logs").list();
    assertEquals(1, logs.length);
    assertTrue(logs[0], logs[0].matches("xdt_\\d+\\.log"));
  }

  @Test
  public void outputLevelsShowWhatIsNotAboveTheSetting() throws Exception {
    String normal = run(0, "-s=a.xml", "-r=orders.xml", "-D").output;
    // Without -o the job's own lines are not shown.
    assertFalse(normal, normal.contains("job saw"));
    String verbose = run(0, "-s=a.xml", "-r=orders.xml", "-D", "-o=v").output;
    assertTrue(verbose, verbose.contains("job saw 2 orders in a.xml"));
    assertTrue(verbose, verbose.contains("Digesting " + new File(work, "a.xml").getCanonicalPath()));

    // The argument mode lacks an equals sign, so the run fails; with -o=v the stack trace is
    // printed and the hint to rerun with -o=b is left out.
    String error = run(1, "-s=a.xml", "-r=orders.xml", "-D", "-o=v", "mode").output;
    assertTrue(error, error.contains("StackTrace Output"));
    assertFalse(error, error.contains("Run again with -o=b"));
  }

  @Test
  public void reportsMistakes() throws Exception {
    ToolRun.write(new File(work, "bad.xml"), "<orders>\n<order id=\"1\">\n</orders>");
    String out = run(1, "-s=bad.xml", "-r=orders.xml", "-D").output;
    assertTrue(out, out.contains("is not well formed XML."));
    assertTrue(out, out.contains("Parse Fatal Error at line 3 column 8"));

    out = run(1, "-s=a.xml", "-r=nope.xml", "-D").output;
    assertTrue(out, out.contains("No job holds the rule set nope.xml."));

    out = run(1, "-s=a.xml", "-r=orders.xml", "-D", "mode").output;
    assertTrue(out, out.contains("The argument mode is not of the form name=value."));

    // A missing source file is not an error: the run exits with 0 and prints a message.
    out = run(0, "-s=missing.xml", "-r=orders.xml", "-D").output;
    assertTrue(out, out.contains("There are no resources to digest."));

    // a file the rule set does not match, digested after a.xml, registers no job
    ToolRun.write(new File(work, "z.xml"), "<other/>");
    out = run(1, "-s=a.xml", "-s=z.xml", "-r=orders.xml", "-D", "-o=b").output;
    assertTrue(out, out.contains("The rule set orders.xml did not call setReferenceHandle while digesting z.xml."));
    assertFalse(out, out.contains("orders in z.xml"));
  }

  @Test
  public void readsAJobUnderAFolderNamedResourcesWithAnAwkwardRuleSet() throws Exception {
    // The temporary root is itself named resources, so the rule set path holds that name twice, as
    // root/resources/XDJ/orders/resources/orders.xml.
    File root = new File(folder.getRoot(), "resources");
    File other = ToolRun.devJob(root);
    ToolRun.write(new File(root, "XDJ/orders/resources/orders.xml"), ToolRun.awkwardRuleSet());
    ToolRun.writeOrders(other);
    ToolRun run = ToolRun.run(other, "-s=a.xml", "-r=orders.xml", "-D", "-o=b");
    assertEquals(run.output, 0, run.exitCode);
    assertTrue(run.output, run.output.contains("job saw 2 orders in a.xml"));
  }
}
