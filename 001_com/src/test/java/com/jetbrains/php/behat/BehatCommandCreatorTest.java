/*
 * Checks the command line, working directory and environment that behatCommand prints for a run
 * configuration, driving the application through BehatProjects.start on a fresh copy of the test
 * project. Each test builds its own copy, so the interpreters and settings one test adds never
 * reach another. The remote cases register an SSH interpreter with a path mapping and check only
 * the printed command. One test calls BehatCommandCreator.getConfigurationFile directly to pin
 * down which configuration path wins.
 */
package com.jetbrains.php.behat;

import com.jetbrains.php.behat.run.BehatRunnerSettings;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class BehatCommandCreatorTest {
  @Test
  public void scenarioCommandRunsTheHelperOnFileAndLineWithOptionsAndEnvironment() throws Exception {
    Path project = BehatProjects.configured();

    // The scenario name is resolved to file:line, so the expected path ends in :13, the line of
    // "Adding pears" in basket.feature. Interpreter options follow the php binary, runner options
    // follow the formatter option, and IDE_BEHAT_DIR is bin/behat under the configured folder, not
    // the folder itself.
    BehatProjects.Run run = BehatProjects.start(project, "behatCommand", "scope=Scenario", "filePath=features/basket.feature",
                                                "scenarioName=Adding pears", "testRunnerOptions=--tags @smoke", "envs.APP_ENV=test",
                                                "interpreterOptions=-d memory_limit=256M");

    assertThat(run.out()).contains(
      "command: " + BehatProjects.PHP + " -d memory_limit=256M ",
      "/behat-helpers/behat.php --format PhpStormBehatFormatter --tags @smoke " + project + "/features/basket.feature:13",
      "working directory: " + project,
      "env: IDE_BEHAT_DIR=" + BehatProjects.BEHAT + "/bin/behat",
      "env: APP_ENV=test");
  }

  @Test
  public void workingDirectoryFollowsTheScope() throws Exception {
    Path project = BehatProjects.configured();
    // A copy of behat.yml under config/ gives the Yml scope a file whose parent folder is named
    // config.
    Files.createDirectories(project.resolve("config"));
    Files.copy(project.resolve("behat.yml"), project.resolve("config/behat.yml"));

    // For features/bootstrap the expected working directory is project/features, one level up; the
    // trailing newline stops contains() from accepting a longer path.
    assertThat(BehatProjects.start(project, "behatCommand", "directoryPath=features/bootstrap").out())
      .contains("working directory: " + project + "/features\n");
    // a configuration file in a folder named config runs from that folder's parent
    assertThat(BehatProjects.start(project, "behatCommand", "scope=Yml", "useAlternativeConfigurationFile=true",
                                   "configurationFilePath=config/behat.yml").out())
      .contains("--config " + project + "/config/behat.yml", "working directory: " + project + "\n");
  }

  @Test
  public void alternativeConfigurationFileWinsEvenWhenEmpty() {
    // The project settings ask for /app/behat.yml, while the runner settings start with the
    // alternative file switched off.
    BehatSettings settings = new BehatSettings();
    settings.setUseConfigurationFile(true);
    settings.setConfigurationFilePath("/app/behat.yml");
    BehatRunnerSettings runner = new BehatRunnerSettings();

    assertThat(BehatCommandCreator.getConfigurationFile(runner, settings)).isEqualTo("/app/behat.yml");
    settings.setUseConfigurationFile(false);
    assertThat(BehatCommandCreator.getConfigurationFile(runner, settings)).isNull();
    // Once the runner's alternative flag is on, its own path wins even while it is still unset, so
    // the result stays null until the path is set just below.
    runner.setUseAlternativeConfigurationFile(true);
    assertThat(BehatCommandCreator.getConfigurationFile(runner, settings)).isNull();
    runner.setConfigurationFilePath("/app/other.yml");
    assertThat(BehatCommandCreator.getConfigurationFile(runner, settings)).isEqualTo("/app/other.yml");
  }

  @Test
  public void remoteInterpreterGetsMappedPathsAndItsHelpersFolder() throws Exception {
    Path project = BehatProjects.configured();
    // The last argument maps the local project folder to /var/www on the host, and the Behat path
    // set next is already a remote path.
    BehatProjects.start(project, "phpInterpreter", "add", "web", "ssh://deploy@localhost:22/usr/bin/php7", project + "=/var/www");
    BehatProjects.start(project, "behatSettings", "web", "path=/var/www/vendor/bin/behat");
    BehatProjects.start(project, "phpInterpreter", "use", "web");

    BehatProjects.Run run = BehatProjects.start(project, "behatCommand", "scope=File", "filePath=features/basket.feature");

    // Feature path and working directory are translated through the mapping, and the helper comes
    // from a folder in the remote home directory. IDE_BEHAT_DIR keeps the configured path
    // unchanged, with no bin/behat added as in the local case.
    assertThat(run.out()).contains(
      "command: /usr/bin/php7 ~/.phpstorm_helpers/behat.php --format PhpStormBehatFormatter /var/www/features/basket.feature",
      "working directory: /var/www\n", "env: IDE_BEHAT_DIR=/var/www/vendor/bin/behat");
  }

  @Test
  public void interpreterWithoutBehatSettingsGivesNoCommand() throws Exception {
    Path project = BehatProjects.configured();
    // This interpreter gets no path mapping and, unlike the one above, no behatSettings entry.
    BehatProjects.start(project, "phpInterpreter", "add", "bare", "ssh://deploy@localhost:22/usr/bin/php");
    BehatProjects.start(project, "phpInterpreter", "use", "bare");

    BehatProjects.Run run = BehatProjects.start(project, "behatCommand", "directoryPath=features");

    // With no settings for the interpreter in use, the command fails with exit code 1 and a
    // message naming that interpreter.
    assertThat(run.exitCode()).isEqualTo(1);
    assertThat(run.out()).contains("Behat settings for the 'bare' interpreter are not provided");
  }
}
