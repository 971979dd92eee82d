/*
 * Checks two ways into the tool that bypass its option parsing: a main method that drives
 * DigesterAPI directly, which the test starts in a child process, and an XML file that the job
 * writes and XMLAPI reads back. Both use the development job that ToolRun.devJob lays out with the
 * orders.xml rule set.
 */
package norvora.tool;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import norvora.tool.central.DigesterAPI;
import norvora.tool.central.resources.ResourceManager;
import norvora.tool.xml.XMLAPI;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** DigesterAPI for other programs, and XMLAPI from a job. */
public class JobApiTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private File work;

  @Before
  public void layOut() throws Exception {
    work = ToolRun.devJob(folder.getRoot(), "orders.xml");
    ToolRun.writeOrders(work);
  }

  /** A caller of DigesterAPI, run in the working directory beside XDJ. */
  public static void main(String[] args) throws Exception {
    ResourceManager.setDevEnf();
    DigesterAPI api = DigesterAPI.getInstance();
    api.setResources(ResourceManager.getInstance(), "orders.xml");
    // Each argument is digested in its own runDigester call, and its end data is printed with a
    // prefix that the test looks for.
    for (int i = 0; i < args.length; i++) {
      api.setData(args[i]);
      api.runDigester();
      System.out.println("end data " + api.getOutPutData());
    }
  }

  @Test
  public void digesterApiReturnsTheEndDataOfEachFile() throws Exception {
    // runMain starts this class's main in the working directory, with a.xml and then b.xml as
    // arguments.
    ToolRun run = ToolRun.runMain(work, JobApiTest.class.getName(), "a.xml", "b.xml");
    assertEquals(run.output, 0, run.exitCode);
    String[] lines = run.output.split("\n");
    int found = 0;
    for (int i = 0; i < lines.length; i++) {
      if (lines[i].startsWith("end data ")) {
        // The first end data line belongs to a.xml with 2 orders, the second to b.xml with 1.
        assertEquals(found == 0 ? "end data [a.xml=2]" : "end data [b.xml=1]", lines[i]);
        found++;
      }
    }
    assertEquals(run.output, 2, found);
  }

  @Test
  public void aJobWritesXmlThatReadsBack() throws Exception {
    // An ampersand in the file name must be escaped in the written XML for the parse below to
    // succeed.
    new File(work, "b.xml").renameTo(new File(work, "b&c.xml"));
    ToolRun run = ToolRun.run(work, "-s=a.xml", "-s=b&c.xml", "-r=orders.xml", "-D", "summary=summary.xml");
    assertEquals(run.output, 0, run.exitCode);
    XMLAPI xml = XMLAPI.getInstance();
    try (BufferedReader reader = new BufferedReader(new FileReader(new File(work, "summary.xml")))) {
      xml.createDOMModel(reader);
    }
    assertEquals("2", ((Element) xml.getModelElements("summary").item(0)).getAttribute("files"));
    NodeList files = xml.getModelElements("file");
    assertEquals(2, files.getLength());
    String counts = ((Element) files.item(0)).getAttribute("count") + " "
        + ((Element) files.item(1)).getAttribute("count");
    // Either order of the file elements is accepted.
    assertEquals(run.output, true, counts.equals("a.xml=2 b&c.xml=1") || counts.equals("b&c.xml=1 a.xml=2"));
  }
}
