/*
 * Runs Behat for real through the SSH interpreter that BehatProjects.remote() sets up, and skips
 * the tests when PHP_REMOTE_TEST_SSH is unset. The remote side is a second local copy reached over
 * SSH, so its results can be compared with a local run of the same features.
 */
package com.jetbrains.php.behat;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class BehatRemoteTest {
  @Test
  public void behatThroughARemoteInterpreterRunsOverSshAsItDoesLocally() throws Exception {
    Path project = BehatProjects.remote();

    // --reload forces detection over SSH; the "cached:" line shows the result was stored.
    BehatProjects.Run version = BehatProjects.start(project, "behatVersion", "box", "--reload");
    BehatProjects.Run run = BehatProjects.start(project, "behatRun", "directoryPath=features");

    assertThat(version.out()).contains("Interpreter: box: 2.5.5", "cached: Interpreter: box = 2.5.5");
    BehatProjects.Run local = BehatProjects.start(BehatProjects.configured(), "behatRun", "directoryPath=features");
    // Only the part from "Test results:" on is compared, since the command differs: the remote
    // helper path is shell-quoted.
    assertThat(run.out()).contains("~/'.phpstorm_helpers/behat.php'")
      .endsWith(local.out().substring(local.out().indexOf("Test results:")));
    assertThat(run.exitCode()).isEqualTo(local.exitCode());
  }

  @Test
  public void aWarningOnStandardErrorLeavesTheVersionReadOverSsh() throws Exception {
    Path project = BehatProjects.remote();
    Path behat = Files.createTempFile("behat", ".php");
    // A PHP file that writes a warning to stderr and then loads the real bin/behat.
    Files.writeString(behat, "<?php\nfwrite(STDERR, \"PHP Deprecated:  old code\\n\");\nrequire '" + BehatProjects.BEHAT + "/bin/behat';\n");
    BehatProjects.start(project, "behatSettings", "box", "path=" + behat);

    assertThat(BehatProjects.start(project, "behatVersion", "box", "--reload").out()).contains("Interpreter: box: 2.5.5");
  }
}
