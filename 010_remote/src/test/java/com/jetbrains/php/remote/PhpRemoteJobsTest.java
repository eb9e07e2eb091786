/*
 * Runs the host verbs through PhpRemoteProjects.start and checks exit codes and output: refusal of
 * interpreter URLs that lack a host, port or path, PHP info read over SSH, uploading helpers,
 * downloading to mappings, creating and deleting remote files, and the errors of transfers that
 * fail. Projects with a remote interpreter named box come from PhpRemoteProjects.remote. Files
 * made under the shared helpers folder are named after the project folder and removed again.
 */
package com.jetbrains.php.remote;

import com.intellij.remote.RemoteSdkCredentialsHolder;
import host.HostProject;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

public class PhpRemoteJobsTest {
  /**
   * The create and delete checks look for files at this path on this machine, so they expect the
   * interpreter box to reach this machine's home folder.
   */
  private static final Path HELPERS = Path.of(System.getProperty("user.home"), ".phpstorm_helpers");

  @Test
  public void remoteInterpreterWithoutHostPortOrPathIsRefused() throws Exception {
    Path project = Files.createTempDirectory("php-project");

    // Each URL lacks one part: an empty host, port 0, and no path after the port.
    PhpRemoteProjects.Run noHost = PhpRemoteProjects.start(project, "phpInterpreter", "add", "a", "ssh://root@:22/usr/bin/php");
    PhpRemoteProjects.Run noPort = PhpRemoteProjects.start(project, "phpInterpreter", "add", "b", "ssh://root@localhost:0/usr/bin/php");
    PhpRemoteProjects.Run noPath = PhpRemoteProjects.start(project, "phpInterpreter", "add", "c", "ssh://root@localhost:22");

    assertThat(noHost.exitCode()).isEqualTo(1);
    assertThat(noHost.out()).contains("Remote host is not specified or invalid");
    assertThat(noPort.out()).contains("Remote port is not specified or invalid");
    assertThat(noPath.out()).contains("Remote interpreter path is not specified or invalid");
    // The spaces around each name keep the check to whole names, so listing the interpreters
    // proves none of the three refused ones was stored.
    assertThat(PhpRemoteProjects.start(project, "phpInterpreter").out()).doesNotContain(" a ", " b ", " c ");
  }

  @Test
  public void phpInfoIsReadByRunningPhpOverSsh() throws Exception {
    Path project = PhpRemoteProjects.remote(Files.createTempDirectory("remote"));

    PhpRemoteProjects.Run info = PhpRemoteProjects.start(project, "phpInfo");

    // The expected version comes from running php locally, so the remote interpreter is expected
    // to report the same version.
    String version = new String(new ProcessBuilder("php", "-r", "echo PHP_VERSION;").start().getInputStream().readAllBytes());
    assertThat(info.exitCode()).isZero();
    assertThat(info.out()).contains("PHP version: " + version + "\n", "Configuration folder: /", "Loaded extensions: Core, ")
      .containsPattern("Configuration file: (/.*php.ini|\\(none\\))\n");
  }

  @Test
  public void helpersAreUploadedAndRemoteFilesDownloadedToTheirMappings() throws Exception {
    Path remote = Files.createTempDirectory("remote");
    // Download with no LOCAL=REMOTE pairs uses the interpreter's own mappings; the expected local
    // path assumes those mappings put the remote folder at the project folder.
    Files.writeString(Files.createDirectories(remote.resolve("lib/sub")).resolve("a.php"), "<?php\n");
    Path project = PhpRemoteProjects.remote(remote);
    String name = project.getFileName().toString();

    assertThat(PhpRemoteProjects.start(project, "phpTransfer", "box", "upload").out()).contains("phpinfo.php\n");
    assertThat(PhpRemoteProjects.start(project, "phpTransfer", "box", "download").out()).contains(project.resolve("lib/sub/a.php") + "\n");
    // create prints the remote path in its ~ form, ending in .phpstorm_helpers/notes/ plus the
    // project folder name.
    assertThat(PhpRemoteProjects.start(project, "phpTransfer", "box", "create", "notes/" + name, "hi").out())
      .endsWith("~/.phpstorm_helpers/notes/" + name + "\n");
    assertThat(HELPERS.resolve("notes/" + name)).hasContent("hi");
    PhpRemoteProjects.start(project, "phpTransfer", "box", "delete", HELPERS.resolve("notes/" + name).toString());
    assertThat(HELPERS.resolve("notes/" + name)).doesNotExist();
  }

  @Test
  public void transfersThatCannotBeDoneGiveTheirErrors() throws Exception {
    Path project = PhpRemoteProjects.remote(Files.createTempDirectory("remote"));
    String name = project.getFileName().toString();
    // A plain file where create needs a folder makes the create fail; it is deleted right after
    // the run, before any assertion can stop the test and leave it behind.
    Path blocker = Files.writeString(Files.createDirectories(HELPERS).resolve(name), "a file, not a folder");

    PhpRemoteProjects.Run run = PhpRemoteProjects.start(project, "phpTransfer", "box", "create", name + "/a.txt", "text");
    Files.delete(blocker);

    assertThat(run.exitCode()).isEqualTo(1);
    // The failure message names the full remote path and is expected to end with a comma, a space
    // and a newline.
    assertThat(run.out()).contains("Failed: Creating " + HELPERS + "/" + name + "/a.txt: ").endsWith(", \n");
    // an interpreter whose helpers folder was never set up has no place for files
    RemoteSdkCredentialsHolder uninitialized = new RemoteSdkCredentialsHolder(".phpstorm_helpers");
    uninitialized.setHost("localhost");
    // createFile is called directly here, so the refusal arrives as an exception and not as an
    // exit code.
    assertThatThrownBy(() -> new PhpRemoteTransfer(new HostProject(project), null, uninitialized).createFile("a.txt", "text"))
      .hasMessageContaining("Remote interpreter is not fully initialized");
  }
}
