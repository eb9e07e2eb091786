package com.jetbrains.php.remote;

import host.Main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assume;

/**
 * A new project folder for a test and the start run on it; the application's settings go to a folder of their own. The
 * remote interpreter "box" logs in to the SSH server that .ci/run starts (PHP_REMOTE_TEST_SSH: USER@HOST:PORT, with the
 * key PHP_REMOTE_TEST_SSH_KEY), with the project mapped to a folder of its own on that host.
 */
public final class PhpRemoteProjects {
  static {
    try {
      System.setProperty("host.config.dir", Files.createTempDirectory("php-remote-config").toString());
      // a temporary folder not there yet: the host makes it (the helpers are copied through it)
      System.setProperty("host.temp.dir", Files.createTempDirectory("php-remote-temp").resolve("temp").toString());
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private PhpRemoteProjects() {
  }

  public record Run(int exitCode, String out) {
  }

  /** A project whose interpreter is "box"; the remote folder it is mapped to is made on the host (the same machine). */
  public static Path remote(Path remoteFolder) throws Exception {
    String ssh = System.getenv("PHP_REMOTE_TEST_SSH");
    Assume.assumeTrue("PHP_REMOTE_TEST_SSH names no SSH server (.ci/run starts one)", ssh != null && !ssh.isEmpty());
    Path project = Files.createTempDirectory("php-project");
    start(project, "phpInterpreter", "add", "box", "ssh://" + ssh + "/usr/bin/php", "key=" + System.getenv("PHP_REMOTE_TEST_SSH_KEY"),
          project + "=" + remoteFolder);
    start(project, "phpInterpreter", "use", "box");
    return project;
  }

  /** Runs the start; what it prints to standard output and error. */
  public static synchronized Run start(Path project, String... args) throws Exception {
    PrintStream oldOut = System.out;
    PrintStream oldErr = System.err;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    List<String> argList = new ArrayList<>();
    argList.add(project.toString());
    argList.addAll(List.of(args));
    int code;
    try {
      PrintStream print = new PrintStream(buffer, true, StandardCharsets.UTF_8);
      System.setOut(print);
      System.setErr(print);
      code = Main.run(argList);
    }
    finally {
      System.setOut(oldOut);
      System.setErr(oldErr);
    }
    return new Run(code, buffer.toString(StandardCharsets.UTF_8));
  }
}
