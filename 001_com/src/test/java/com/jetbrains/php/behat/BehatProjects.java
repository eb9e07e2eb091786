package com.jetbrains.php.behat;

import host.Main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * The test project (src/test/resources/behat-project: features, a FeatureContext and a behat.yml), copied to a new folder
 * for a test, and the start run on it. The application's settings go to a folder of their own; the Behat stand-in is
 * stubs/behat and php is Debian's.
 */
final class BehatProjects {
  static final Path PROJECT = Paths.get("src/test/resources/behat-project").toAbsolutePath();
  static final Path BEHAT = Paths.get("../stubs/behat").toAbsolutePath().normalize();
  static final String PHP = "/usr/bin/php";

  static {
    try {
      System.setProperty("host.config.dir", Files.createTempDirectory("behat-config").toString());
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private BehatProjects() {
  }

  record Run(int exitCode, String out) {
  }

  static Path copy() throws IOException {
    Path target = Files.createTempDirectory("behat-project");
    try (Stream<Path> files = Files.walk(PROJECT)) {
      for (Path file : (Iterable<Path>)files::iterator) {
        Path copy = target.resolve(PROJECT.relativize(file).toString());
        if (Files.isDirectory(file)) Files.createDirectories(copy);
        else Files.copy(file, copy);
      }
    }
    return target;
  }

  /** A copy of the project that runs with the local php and the Behat stand-in. */
  static Path configured() throws Exception {
    Path project = copy();
    start(project, "phpInterpreter", "add", "php", PHP);
    start(project, "phpInterpreter", "use", "php");
    start(project, "behatSettings", "Local", "path=" + BEHAT);
    return project;
  }

  /**
   * A copy of the project whose interpreter is the remote "box": php over SSH on the server that .ci/run starts
   * (PHP_REMOTE_TEST_SSH: USER@HOST:PORT, with the key PHP_REMOTE_TEST_SSH_KEY), the project mapped to a copy of it on
   * that host (the same machine), and the Behat stand-in there.
   */
  static Path remote() throws Exception {
    String ssh = System.getenv("PHP_REMOTE_TEST_SSH");
    org.junit.Assume.assumeTrue("PHP_REMOTE_TEST_SSH names no SSH server (.ci/run starts one)", ssh != null && !ssh.isEmpty());
    Path project = copy();
    Path remote = copy();
    start(project, "phpInterpreter", "add", "box", "ssh://" + ssh + PHP, "key=" + System.getenv("PHP_REMOTE_TEST_SSH_KEY"),
          project + "=" + remote);
    start(project, "phpInterpreter", "use", "box");
    start(project, "behatSettings", "box", "path=" + BEHAT + "/bin/behat");
    return project;
  }

  static synchronized Run start(Path project, String... args) throws Exception {
    PrintStream oldOut = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    List<String> argList = new ArrayList<>();
    argList.add(project.toString());
    argList.addAll(List.of(args));
    int code;
    try {
      System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
      code = Main.run(argList);
    }
    finally {
      System.setOut(oldOut);
    }
    return new Run(code, buffer.toString(StandardCharsets.UTF_8));
  }
}
