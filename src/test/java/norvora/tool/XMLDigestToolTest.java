/*
 * Runs the tool through ToolRun with the temporary folder's root and a set of arguments, then
 * checks the exit code and printed output for the help text, for rejected options and for an
 * over-long argument list.
 */
package norvora.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Start, help and option errors, with no jobs anywhere. */
public class XMLDigestToolTest {

  /**
   * The rule gives each test a new empty folder, and that folder is passed as the root of every
   * run.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void helpPrintsTheUsageWithoutAnyJobs() throws Exception {
    // Both help flags and an empty argument list must print the same usage text and exit with 0.
    String[][] calls = { { "-h" }, { "-help" }, {} };
    for (int i = 0; i < calls.length; i++) {
      ToolRun run = ToolRun.run(folder.getRoot(), calls[i]);
      // The printed output is the assertion message, so a failure shows what the tool wrote.
      assertEquals(run.output, 0, run.exitCode);
      assertTrue(run.output, run.output.contains("-s=a.xml -s=b.xml -r=orders.xml mode=full"));
      assertTrue(run.output, run.output.contains("-D  development"));
      assertFalse(run.output, run.output.contains("terminated"));
    }
  }

  @Test
  public void unknownOrIncompleteOptionsAreNotRecognised() throws Exception {
    // Covers an unknown flag, a source without -r, an empty -o value, -j before -r, -h together
    // with -D, and a lowercase -d; each must exit with 1 and the generic message, and print no
    // exception text.
    String[][] calls = { { "-x" }, { "-s=a.xml" }, { "-s=a.xml", "-r=orders.xml", "-o=" },
        { "-j", "-r=orders.xml" }, { "-h", "-D" }, { "-d" } };
    for (int i = 0; i < calls.length; i++) {
      ToolRun run = ToolRun.run(folder.getRoot(), calls[i]);
      assertEquals(run.output, 1, run.exitCode);
      assertTrue(run.output, run.output.contains("The arguments were not recognised."));
      assertFalse(run.output, run.output.contains("Exception"));
    }
  }

  @Test
  public void tooManyDataArgumentsAreReported() throws Exception {
    // Two options plus 21 name=value pairs, a2=b through a22=b, which is more than the limit of 20
    // that the message names.
    String[] args = new String[23];
    args[0] = "-s=a.xml";
    args[1] = "-r=orders.xml";
    for (int i = 2; i < args.length; i++) {
      args[i] = "a" + i + "=b";
    }
    ToolRun run = ToolRun.run(folder.getRoot(), args);
    assertEquals(run.output, 1, run.exitCode);
    assertTrue(run.output, run.output.contains("Too many arguments: at most 20"));
  }
}
