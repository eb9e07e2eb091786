/*
 * Drives the application's start through PhpRemoteProjects.start with steps that add interpreters,
 * fill in and apply quality tool settings pages, and run checks, then asserts on the captured
 * output or on the project's .idea/php.xml. Each test makes its own temporary project and is
 * skipped when there is no display. The PHP_CodeSniffer and PHP Mess Detector tests also need
 * PHP_REMOTE_TEST_SSH, with the project mapped to a temporary remote folder on the same machine.
 * Steps depend on their order: an interpreter must be added before a settings page can offer or
 * pick it.
 */
package com.jetbrains.php.tools.quality;

import com.jetbrains.php.remote.PhpRemoteProjects;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.Assume.assumeFalse;

public class PhpToolsByInterpreterTest {
  private static final String CODE = "<?php\nfunction foo($a, $unused) {\n  $x = 1;\n  return $a;\n}\n";

  @Test
  public void phpUnitByInterpreterDialogOffersRemoteInterpretersAndTheChoiceIsKept() throws Exception {
    assumeFalse("the settings dialogs need a display (.ci/run starts Xvfb)", GraphicsEnvironment.isHeadless());
    Path project = Files.createTempDirectory("php-project");
    PhpRemoteProjects.start(project, "phpInterpreter", "add", "local", "/usr/bin/php");
    PhpRemoteProjects.start(project, "phpInterpreter", "add", "far", "ssh://root@far.example:2200/usr/bin/php");

    // The assertions below expect two refusals: add:local, because local is not a remote
    // interpreter, and the second add:far, which comes after apply, because far's settings then
    // exist.
    PhpRemoteProjects.Run run = PhpRemoteProjects.start(project, "phpToolSettings", "settings.php.phpunit", "add:local", "add:far",
                                                        "Path to phpunit=/srv/vendor/bin/phpunit", "apply", "add:far");

    // [^]]* keeps the match inside one bracketed list, so far must be an item of the dialog's
    // interpreter list; the doesNotContain checks rule out local as an item in the middle or at
    // the end of that list.
    assertThat(run.out()).containsPattern("dialog: PHPUnit by Remote Interpreter, Interpreter: \\[[^]]*far[^]]*]")
      .doesNotContain("local,", "local]").contains("error: Select a remote interpreter\n", "error: PHPUnit settings for this interpreter already exist\n");
    // A new start with no steps only prints the page, so this line shows that far and the phpunit
    // path were saved with the project.
    assertThat(PhpRemoteProjects.start(project, "phpToolSettings", "settings.php.phpunit").out())
      .contains("  Interpreter: far: Interpreter: far; Path to phpunit: /srv/vendor/bin/phpunit;");
  }

  /**
   * Fails the test if this start runs longer than two minutes.
   */
  @Test(timeout = 120_000)
  public void settingsVerbDoesTheStepsOfTheDialogAStepOpens() throws Exception {
    assumeFalse("the settings dialogs need a display (.ci/run starts Xvfb)", GraphicsEnvironment.isHeadless());
    Path project = Files.createTempDirectory("php-project");
    PhpRemoteProjects.start(project, "phpInterpreter", "add", "far", "ssh://root@far.example:2200/usr/bin/php");
    // Here the steps are the dialog's own labels: the button opens the by-interpreter dialog,
    // Interpreter=far fills it in, OK closes it and apply saves the page.
    assertThat(PhpRemoteProjects.start(project, "settings", "settings.php.phpunit", "Add By Remote Interpreter", "Interpreter=far", "OK",
                                       "apply").exitCode()).isZero();
    assertThat(Files.readString(project.resolve(".idea/php.xml"))).contains("interpreter_name=\"far\"");
  }

  @Test
  public void phpcsAndPhpmdByInterpreterRunOnItsHostOverSsh() throws Exception {
    assumeFalse("the settings dialogs need a display (.ci/run starts Xvfb)", GraphicsEnvironment.isHeadless());
    // The remote folder is on this machine, so a file written here is the one the tool on the host
    // reads through the mapping.
    Path remote = Files.createTempDirectory("remote");
    Path project = PhpRemoteProjects.remote(remote);
    Files.writeString(remote.resolve("bad.php"), CODE);

    PhpRemoteProjects.Run phpcs = PhpRemoteProjects.start(project, "phpToolSettings", "settings.php.quality.tools.phpcs",
                                                          "PHP_CodeSniffer path=/usr/bin/phpcs", "apply", "add:box", "tab:Interpreter: box", "validate", "apply");
    PhpRemoteProjects.start(project, "phpToolSettings", "settings.php.quality.tools.phpmd", "add:box", "tab:Interpreter: box",
                            "PHP Mess Detector path=/usr/bin/phpmd", "apply");

    assertThat(phpcs.out()).contains("dialog: PHP_CodeSniffer by Remote Interpreter", "validate: OK, PHP_CodeSniffer version ",
                                     "  Interpreter: box: Interpreter: box; PHP_CodeSniffer path: /usr/bin/phpcs;");
    // The report begins with the interpreter's name, then gives line, severity and message for
    // each finding in bad.php.
    assertThat(PhpRemoteProjects.start(project, "qualityCheck", "phpcs", "bad.php").out())
      .startsWith("Interpreter: box:\n").contains("\n2: error: Opening brace should be on a new line\n3: error: Line indented incorrectly");
    assertThat(PhpRemoteProjects.start(project, "qualityCheck", "phpmd", "bad.php").out())
      .contains("2: warning: UnusedFormalParameter: Avoid unused parameters such as '$unused'.\n",
                "3: warning: UnusedLocalVariable: Avoid unused local variables such as '$x'.\n");
    // a file the tool cannot read is its error; a file outside the path mappings is not sent
    assertThat(PhpRemoteProjects.start(project, "qualityCheck", "phpmd", "missing.php").out())
      .contains("0: error: The given file \"" + remote.resolve("missing.php") + "\" does not exist.");
    // A path outside the mapping of the project to the remote folder gets a message instead of a
    // run on the host.
    assertThat(PhpRemoteProjects.start(project, "qualityCheck", "phpcs", "/elsewhere/a.php").out())
      .contains("/elsewhere/a.php is not in the path mappings of Interpreter: box");
  }

  @Test
  public void validateByInterpreterEndsAtTheConfiguredTimeout() throws Exception {
    assumeFalse("the settings dialogs need a display (.ci/run starts Xvfb)", GraphicsEnvironment.isHeadless());
    Path remote = Files.createTempDirectory("remote");
    Path project = PhpRemoteProjects.remote(remote);
    // The tool path points at a script that sleeps 10 s, so validate can only end through the
    // timeout.
    Path slow = Files.writeString(remote.resolve("slow.php"), "<?php sleep(10);\n");
    PhpRemoteProjects.start(project, "phpToolSettings", "settings.php.quality.tools.phpcs", "add:box", "tab:Interpreter: box",
                            "PHP_CodeSniffer path=" + slow, "apply");
    Path settings = project.resolve(".idea/php.xml");
    // The timeout attribute is put in by hand, in front of tool_path; if that exact text is not
    // found, replace changes nothing and the file is written back unchanged.
    Files.writeString(settings, Files.readString(settings).replace("tool_path=\"" + slow, "timeout=\"1000\" tool_path=\"" + slow));

    // timeout="1000" shows up as 1 s in the message, well before the script's 10 s sleep would
    // end.
    assertThat(PhpRemoteProjects.start(project, "phpToolSettings", "settings.php.quality.tools.phpcs", "tab:Interpreter: box", "validate")
                 .out()).contains("validate: Error: Interpreter: box: the tool did not end in 1 s\n");
  }
}
