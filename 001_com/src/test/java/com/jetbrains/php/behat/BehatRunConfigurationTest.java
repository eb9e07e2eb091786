/*
 * Drives behatRun, with and without --check, on a copy of the test project. It checks the printed
 * result tree, the messages of the configuration checks, and the name a run configuration suggests
 * for itself. Runs go through BehatProjects.start, which captures System.out and returns the exit
 * code. The last test instead builds a run configuration in-process on a HostProject.
 */
package com.jetbrains.php.behat;

import com.intellij.openapi.project.Project;
import com.jetbrains.php.behat.run.BehatRunConfiguration;
import com.jetbrains.php.behat.run.BehatRunConfigurationType;
import com.jetbrains.php.behat.run.BehatRunnerSettings;
import host.HostProject;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class BehatRunConfigurationTest {
  @Test
  public void runningShowsTheScenariosResultsInTheTestConsole() throws Exception {
    Path project = BehatProjects.configured();

    // With no scope argument, the directory path names the run ("name: features"), and the check
    // printed before the run passes.
    BehatProjects.Run run = BehatProjects.start(project, "behatRun", "directoryPath=features");

    // A failed step fails its scenario and its feature. An undefined step and the steps after it
    // are ignored, which makes the scenario ignored while the step before them still passes. The
    // totals line is checked on its own, because it comes after the whole tree.
    assertThat(run.out()).contains(
      "name: features", "check: OK",
      "  [failed] Feature: Basket\n" +
      "    [passed] Scenario: Adding apples\n" +
      "      [passed] Given an empty basket\n" +
      "      [passed] When I add 3 apples\n" +
      "      [passed] Then the basket holds 3 apples\n" +
      "    [failed] Scenario: Adding pears\n" +
      "      [passed] Given an empty basket\n" +
      "      [passed] When I add \"green\" pears\n" +
      "      [failed] Then the basket holds 1 apple -- The basket holds 0 apples, not 1 (Exception)\n" +
      "    [ignored] Scenario: Weighing\n" +
      "      [passed] Given an empty basket\n" +
      "      [ignored] When I weigh the basket -- Undefined step\n" +
      "      [ignored] Then it weighs 2 kilograms -- Skipped\n",
      "Tests passed: 8, failed: 1, ignored: 4");
    // A failed scenario gives the run exit code 1.
    assertThat(run.exitCode()).isEqualTo(1);
  }

  @Test
  public void runOfAnOutlineRunsAllItsExamples() throws Exception {
    Path project = BehatProjects.configured();

    BehatProjects.Run run = BehatProjects.start(project, "behatRun", "scope=Scenario", "filePath=features/crate.feature",
                                                "scenarioName=Filling a crate");

    // The outline is addressed as crate.feature:3, and each Examples row is reported as its own
    // scenario, numbered #1, #2, with the row's value put into the step. The rows show as ignored
    // while their When step passes, because the outline's Then step has no definition (see
    // BehatStepsTest).
    assertThat(run.out()).contains("features/crate.feature:3\n",
      "    [ignored] Scenario: Filling a crate #1\n      [passed] When I add 3 apples\n",
      "    [ignored] Scenario: Filling a crate #2\n      [passed] When I add 12 apples\n");
  }

  @Test
  public void checksRefuseMissingTargetsAndAMissingInterpreter() throws Exception {
    Path project = BehatProjects.configured();

    // --check prints the check's verdict without running; a feature file that does not exist fails
    // it.
    assertThat(BehatProjects.start(project, "behatRun", "--check", "scope=File", "filePath=features/none.feature").out())
      .contains("check: File is not specified or invalid");
    // a .php file is no feature file
    assertThat(BehatProjects.start(project, "behatRun", "--check", "scope=File", "filePath=features/bootstrap/FeatureContext.php").out())
      .contains("check: File is not specified or invalid");
    // Each scope checks its own target: the directory must exist, the scenario name must occur in
    // the file, and the Yml scope needs a configuration file, here not given, which brings a hint
    // to press Fix.
    assertThat(BehatProjects.start(project, "behatRun", "--check", "scope=Directory", "directoryPath=nothing").out())
      .contains("check: Directory is not specified or invalid");
    assertThat(BehatProjects.start(project, "behatRun", "--check", "scope=Scenario", "filePath=features/basket.feature",
                                   "scenarioName=Flying").out())
      .contains("check: Scenario is not specified or invalid");
    assertThat(BehatProjects.start(project, "behatRun", "--check", "scope=Yml").out())
      .contains("check: Configuration file is not specified or invalid. Press Fix");

    // A plain copy has no interpreter set, so the run fails both in the check and at start, with
    // exit code 1.
    Path noInterpreter = BehatProjects.copy();
    BehatProjects.Run run = BehatProjects.start(noInterpreter, "behatRun", "directoryPath=features");
    assertThat(run.out()).contains("check: PHP interpreter is not specified", "Behat: PHP interpreter is not specified for the project");
    assertThat(run.exitCode()).isEqualTo(1);
  }

  @Test
  public void missingBehatPathIsRefusedForTheLocalInterpreter() throws Exception {
    Path project = BehatProjects.configured();
    // The relative path does not exist in the project, and with the local interpreter the check
    // looks for it on disk.
    BehatProjects.start(project, "behatSettings", "path=no/such/behat");

    assertThat(BehatProjects.start(project, "behatRun", "--check", "directoryPath=features").out())
      .contains("check: Path to Behat is not specified or invalid");
  }

  @Test
  public void suggestedNameFollowsTheScope() throws Exception {
    // Built in-process from the first factory's template configuration, on a HostProject over an
    // empty temporary folder.
    Project project = new HostProject(Files.createTempDirectory("behat"));
    BehatRunConfiguration configuration =
      (BehatRunConfiguration)new BehatRunConfigurationType().getConfigurationFactories()[0].createTemplateConfiguration(project);
    BehatRunnerSettings runner = configuration.getSettings().getRunnerSettings();
    runner.setScope(BehatRunnerSettings.Scope.Scenario);
    runner.setFilePath("/app/features/login.feature");
    runner.setScenarioName("Log in");

    // In Scenario scope the suggested name is the file name, "::", then the scenario name.
    assertThat(configuration.suggestedName()).isEqualTo("login.feature::Log in");
    configuration.setName("login.feature::Log in");
    // A name equal to the current suggestion counts as generated. After the switch to Yml scope
    // the suggestion becomes behat.yml, the stored name no longer matches, and isGeneratedName
    // turns false.
    assertThat(configuration.isGeneratedName()).isTrue();
    runner.setScope(BehatRunnerSettings.Scope.Yml);
    runner.setConfigurationFilePath("/app/behat.yml");
    assertThat(configuration.suggestedName()).isEqualTo("behat.yml");
    assertThat(configuration.isGeneratedName()).isFalse();
  }
}
