package norvora.tool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Test helper: runs the tool (or another main class) as a child process on
 * the test's classpath, and lays out the test job of src/test/resources/job.
 */
public class ToolRun {

  public int exitCode;

  public String output;

  /** Runs XMLDigestTool in the given working directory. */
  public static ToolRun run(File dir, String... args) throws Exception {
    return runMain(dir, "norvora.tool.XMLDigestTool", args);
  }

  public static ToolRun runMain(File dir, String mainClass, String... args) throws Exception {
    return runWith(dir, System.getProperty("java.class.path"), mainClass, args);
  }

  public static ToolRun runWith(File dir, String classPath, String mainClass, String... args) throws Exception {
    List command = new ArrayList();
    command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
    command.add("-cp");
    command.add(classPath);
    command.add(mainClass);
    command.addAll(Arrays.asList(args));
    Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
    ToolRun result = new ToolRun();
    result.output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (!process.waitFor(60, TimeUnit.SECONDS)) {
      process.destroyForcibly();
    }
    result.exitCode = process.exitValue();
    return result;
  }

  /** Text of a file of the test job. */
  public static String resource(String name) throws IOException {
    try (InputStream in = ToolRun.class.getResourceAsStream("/job/" + name)) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** The test rule set with a header comment longer than a reader's buffer and a tag broken over lines. */
  public static String awkwardRuleSet() throws IOException {
    String[] lines = resource("orders.xml").split("\n", 2);
    return lines[0] + "\n<!--\n" + "A comment longer than a reader's buffer.\n".repeat(300) + "-->\n"
        + lines[1].replace("<set-next-rule ", "<set-next-rule\n");
  }

  public static File write(File file, String text) throws IOException {
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  /** Compiles the test job's classes into the given folder, off the test classpath. */
  public static void compileJob(File classes) throws IOException {
    File src = new File(classes, "src");
    File order = write(new File(src, "Order.java"), resource("orders/Order.java"));
    File job = write(new File(src, "OrdersJob.java"), resource("orders/OrdersJob.java"));
    JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    int status = compiler.run(null, null, null, "-nowarn", "-cp", System.getProperty("java.class.path"),
        "-d", classes.getPath(), order.getPath(), job.getPath());
    if (status != 0) {
      throw new IOException("the test job does not compile");
    }
    delete(src);
  }

  /**
   * Lays out a development job: root/XDJ/orders with the given resources and
   * the job's classes, and returns the working directory root/work beside it.
   */
  public static File devJob(File root, String... resources) throws IOException {
    File job = new File(root, "XDJ/orders");
    compileJob(job);
    for (int i = 0; i < resources.length; i++) {
      write(new File(job, "resources/" + resources[i]), resource(resources[i]));
    }
    File work = new File(root, "work");
    work.mkdirs();
    return work;
  }

  /** Writes a.xml with two orders and b.xml with one into the working directory. */
  public static void writeOrders(File work) throws IOException {
    write(new File(work, "a.xml"), "<orders><order id=\"1\"/><order id=\"2\"/></orders>");
    write(new File(work, "b.xml"), "<orders><order id=\"3\"/></orders>");
  }

  /** Builds dir/XDT_Jobs.jar holding the given job jars, each a name and its entries. */
  public static void jobsJar(File dir, Object[][] jobJars) throws IOException {
    try (JarOutputStream jobs = new JarOutputStream(new FileOutputStream(new File(dir, "XDT_Jobs.jar")))) {
      for (int i = 0; i < jobJars.length; i++) {
        jobs.putNextEntry(new JarEntry((String) jobJars[i][0]));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        JarOutputStream job = new JarOutputStream(bytes);
        String[] entries = (String[]) jobJars[i][1];
        for (int j = 0; j < entries.length; j += 2) {
          job.putNextEntry(new JarEntry(entries[j]));
          job.write(entries[j + 1].getBytes(StandardCharsets.ISO_8859_1));
        }
        job.close();
        jobs.write(bytes.toByteArray());
      }
    }
  }

  /** The entries of a job jar: the compiled job classes, then a resource per name. */
  public static String[] jobEntries(File classes, String... resources) throws IOException {
    List entries = new ArrayList();
    String[] classNames = { "orders/Order.class", "orders/OrdersJob.class" };
    for (int i = 0; i < classNames.length; i++) {
      entries.add(classNames[i]);
      entries.add(new String(Files.readAllBytes(new File(classes, classNames[i]).toPath()),
          StandardCharsets.ISO_8859_1));
    }
    for (int i = 0; i < resources.length; i++) {
      entries.add("resources/" + resources[i]);
      entries.add(resource(resources[i]));
    }
    return (String[]) entries.toArray(new String[0]);
  }

  private static void delete(File file) {
    File[] files = file.listFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      delete(files[i]);
    }
    file.delete();
  }
}
