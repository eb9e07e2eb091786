/*
 * Drives the Gulp and Grunt verbs of the host ("tasks", "runTasks", "addBuildfile",
 * "buildToolSettings") on fresh copies of the test projects, each start through
 * BuildToolProjects.start. Tests check the printed task tree, the run output and the exit code. In
 * the tree, "- FILE" rows hold task rows indented four spaces, dependencies follow two spaces, and
 * "*" marks a selected row. Several tests start twice, editing files or .idea/workspace.xml in
 * between. This shows what the first start stored and what the next start reads back.
 */
package com.intellij.lang.javascript.buildTools;

import org.junit.Test;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.Assume.assumeFalse;

/**
 * The Gulp and Grunt jobs, each from the start on a test project, with the real tools.
 */
public class BuildToolJobsTest {
  @Test
  public void gulpTasksAreListedFromJsonAndReloadReadsTheChangedFile() throws Exception {
    Path project = BuildToolProjects.copy("project");
    // the reload waits for a line: the gulpfile gets a new task before the line is given
    InputStream changeThenEnter = new InputStream() {
      // Set on the first read, so the gulpfile is appended to exactly once however many bytes are
      // read.
      private boolean myChanged;

      @Override
      public int read() throws IOException {
        if (!myChanged) {
          myChanged = true;
          Files.writeString(project.resolve("gulpfile.js"), "\ngulp.task('added', function (done) { done(); });\n", StandardOpenOption.APPEND);
        }
        // End of stream is never returned, so a buffered reader fills its whole buffer with
        // newlines. The append happens at the first byte, before TasksVerb's readLine can return.
        return '\n';
      }
    };
    // The overload taking a stream makes changeThenEnter the standard input that the reload waits
    // on.
    BuildToolProjects.Run run = BuildToolProjects.start(project, changeThenEnter, "tasks", "Gulp", "reload");
    assertThat(run.exitCode()).isZero();
    // "-- reloaded" is printed by TasksVerb between the two listings: parts[0] is before the
    // change and parts[1] after it.
    String[] parts = run.out().split("-- reloaded\n");
    assertThat(parts[0]).contains("- gulpfile.js\n    clean\n    scripts\n    build\n    fail\n    default\n").doesNotContain("added");
    assertThat(parts[1]).contains("    default\n    added\n");
  }

  @Test
  public void gulp3TasksAreListedFromTheTextTreeWithDependencies() throws Exception {
    BuildToolProjects.Run run = BuildToolProjects.start(BuildToolProjects.copy("gulp3"), "tasks", "Gulp");
    // In the gulp 3 project a task's dependencies follow its name after two spaces, separated by
    // commas.
    assertThat(run.out()).contains("    build  clean, scripts\n", "    default  build\n");
  }

  @Test
  public void gruntTasksAreListedWithAliasDependenciesAndTargets() throws Exception {
    BuildToolProjects.Run run = BuildToolProjects.start(BuildToolProjects.copy("project"), "tasks", "Grunt");
    // "+ concat" is a task with targets, and js and css are its child rows, indented two more
    // spaces.
    assertThat(run.out()).contains("- Gruntfile.js\n    build  clean, concat\n    default  build\n    clean\n  + concat\n      js\n      css\n");
  }

  @Test
  public void aBuildfileWithASyntaxErrorGivesTheToolsError() throws Exception {
    Path project = BuildToolProjects.copy("project");
    // The gulpfile gets an unclosed function appended, and the Gruntfile is replaced by an
    // unclosed function. Both tools then fail to load their file.
    Files.writeString(project.resolve("gulpfile.js"), "gulp.task('broken', function ( {\n", StandardOpenOption.APPEND);
    Files.writeString(project.resolve("Gruntfile.js"), "module.exports = function (grunt) {\n", StandardOpenOption.TRUNCATE_EXISTING);
    BuildToolProjects.Run gulp = BuildToolProjects.start(project, "tasks", "Gulp");
    // TasksVerb returns 1 when printErrors counted at least one failed-listing row.
    assertThat(gulp.exitCode()).isEqualTo(1);
    assertThat(gulp.out()).contains("Failed to list tasks  details", "exit code 1", "SyntaxError: Unexpected end of input");
    // the details link shows them in a tab of the Run tool window
    assertThat(gulp.out()).contains("-- details of the failed listing: gulp tasks\nFailed to list gulp tasks in ");
    BuildToolProjects.Run grunt = BuildToolProjects.start(project, "tasks", "Grunt");
    assertThat(grunt.exitCode()).isEqualTo(1);
    // Besides the syntax error, Grunt's output is expected to offer a rerun with --verbose.
    assertThat(grunt.out()).contains("Failed to list tasks  details", "failed to parse tasks from json", "Loading \"Gruntfile.js\" tasks...ERROR",
                                      "SyntaxError: Unexpected end of input", " --verbose ");
  }

  @Test
  public void aGulpTaskRunsThroughItsRunConfigurationWithFileLinks() throws Exception {
    Path project = BuildToolProjects.copy("project");
    // Two tasks are run in one configuration, and "fail" makes the process exit with 1.
    BuildToolProjects.Run run = BuildToolProjects.start(project, "runTasks", "Gulp", "gulpfile.js", "scripts", "fail");
    assertThat(run.exitCode()).isEqualTo(1);
    String gulpfile = project.resolve("gulpfile.js").toString();
    assertThat(run.out()).contains("Starting 'scripts'...", "Process finished with exit code 1",
                                   gulpfile + ":12:3 -> " + gulpfile + ":12", gulpfile + ":23:8 -> " + gulpfile + ":23");
    // The run configuration is stored in workspace.xml, named by the tasks joined with a comma.
    assertThat(Files.readString(project.resolve(".idea/workspace.xml"))).contains("name=\"scripts,fail\"", "<task value=\"fail\" />");
  }

  @Test
  public void aGruntTaskRunsThroughItsRunConfigurationWithFileLinks() throws Exception {
    Path project = BuildToolProjects.copy("project");
    BuildToolProjects.Run run = BuildToolProjects.start(project, "runTasks", "Grunt", "Gruntfile.js", "build");
    assertThat(run.exitCode()).isZero();
    String gruntfile = project.resolve("Gruntfile.js").toString();
    assertThat(run.out()).contains("Running \"concat:css\" (concat) task", "Process finished with exit code 0",
                                   gruntfile + ":17:5 -> " + gruntfile + ":17", "-> grunt build");
  }

  @Test
  public void anAddedBuildfileAndTheSelectionAreKeptForTheNextStart() throws Exception {
    Path project = BuildToolProjects.copy("project");
    // The sub folder does not exist yet, so nothing can list it.
    assertThat(BuildToolProjects.start(project, "tasks", "Gulp").out()).doesNotContain("sub/gulpfile.js");
    Files.createDirectory(project.resolve("sub"));
    Files.copy(project.resolve("gulpfile.js"), project.resolve("sub/gulpfile.js"));
    BuildToolProjects.Run add = BuildToolProjects.start(project, "addBuildfile", "Gulp", "sub/gulpfile.js");
    // addBuildfile prints the choices it was offered, then the tree with the added file selected.
    assertThat(add.out()).contains("-- choices:\n  sub/gulpfile.js\n  Choose gulpfile.js...\n", "- sub/gulpfile.js  *\n");
    BuildToolProjects.Run next = BuildToolProjects.start(project, "tasks", "Gulp");
    // The added file and its selection come back from workspace.xml on a fresh start.
    assertThat(next.out()).contains("- gulpfile.js\n", "- sub/gulpfile.js  *\n    clean\n");
  }

  @Test
  public void aGulpfileRemovedAfterTheDetectionIsNotDetectedAgain() throws Exception {
    Path project = BuildToolProjects.copy("project");
    BuildToolProjects.start(project, "tasks", "Gulp");
    Path workspace = project.resolve(".idea/workspace.xml");
    // as the window keeps it once its only gulpfile was removed: detection done, no gulpfiles
    Files.writeString(workspace, Files.readString(workspace).replaceFirst("(?s)<gulpfiles>.*</gulpfiles>", "<gulpfiles />"));
    // With detection marked done and no gulpfiles stored, the existing gulpfile.js is not found
    // again.
    assertThat(BuildToolProjects.start(project, "tasks", "Gulp").out()).doesNotContain("- gulpfile.js");
  }

  @Test
  public void theSelectedGruntBuildfileAndTaskAreRestoredAndKept() throws Exception {
    Path project = BuildToolProjects.copy("project");
    // This first start writes the workspace.xml with the Grunt layout element that the selection
    // is inserted into.
    BuildToolProjects.start(project, "tasks", "Grunt");
    Path workspace = project.resolve(".idea/workspace.xml");
    String file = "<selected-node file=\"$PROJECT_DIR$/Gruntfile.js\" />";
    String task = "<selected-node file=\"$PROJECT_DIR$/Gruntfile.js\" task=\"default\" />";
    // Stores a selected file row and a selected task row inside the Grunt layout.
    Files.writeString(workspace, Files.readString(workspace).replace("<layout place=\"Grunt\">",
                                                                     "<layout place=\"Grunt\"><selected-nodes>" + file + task + "</selected-nodes>"));
    BuildToolProjects.Run run = BuildToolProjects.start(project, "tasks", "Grunt");
    // Both restored selections are marked with "*".
    assertThat(run.out()).contains("- Gruntfile.js  *\n    build  clean, concat\n    default  build  *\n");
    // The selection is written back unchanged when the start ends.
    assertThat(Files.readString(workspace)).contains(file, task);
  }

  @Test
  public void oldGruntStateIsCarriedOver() throws Exception {
    Path project = BuildToolProjects.copy("project");
    Files.createDirectories(project.resolve("sub"));
    Files.copy(project.resolve("Gruntfile.js"), project.resolve("sub/Gruntfile.js"));
    Files.createDirectories(project.resolve(".idea"));
    // Workspace state in the older form: a JsGruntFileManager component with an absolute path, and
    // detection already marked done.
    Files.writeString(project.resolve(".idea/workspace.xml"),
                      "<project version=\"4\">\n" +
                      "  <component name=\"JsBuildToolGruntFileManager\" detection-done=\"true\"/>\n" +
                      "  <component name=\"JsGruntFileManager\">\n" +
                      "    <gruntfiles><gruntfile><gruntfile-path>" + project.resolve("sub/Gruntfile.js") + "</gruntfile-path></gruntfile></gruntfiles>\n" +
                      "    <initial>false</initial>\n" +
                      "  </component>\n" +
                      "</project>\n", StandardCharsets.UTF_8);
    BuildToolProjects.Run run = BuildToolProjects.start(project, "tasks", "Grunt");
    // Only the file named in the old state is listed, so the project's own Gruntfile.js is not
    // detected.
    assertThat(run.out()).startsWith("- sub/Gruntfile.js\n    build  clean, concat\n").doesNotContain("- Gruntfile.js");
    String workspace = Files.readString(project.resolve(".idea/workspace.xml"));
    // The file is saved in the newer form with $PROJECT_DIR$, and the old component is dropped.
    assertThat(workspace).contains("<gruntfile path=\"$PROJECT_DIR$/sub/Gruntfile.js\">").doesNotContain("JsGruntFileManager");
  }

  @Test
  public void theSettingsDialogsSetWhatTheNextListingUses() throws Exception {
    // Skipped where no display exists, instead of failing.
    assumeFalse("the settings dialogs need a display (.ci/run starts Xvfb)", GraphicsEnvironment.isHeadless());
    Path project = BuildToolProjects.copy("project");
    // Each argument after the tool is a setting given as name=value.
    BuildToolProjects.Run gulp = BuildToolProjects.start(project, "buildToolSettings", "Gulp", "Environment=GULP_EXTRA_TASK=lint");
    assertThat(gulp.exitCode()).isZero();
    // with no build file at hand, the package found is the project's own
    assertThat(gulp.out()).contains("Gulp package: " + project.resolve("node_modules/gulp") + "\n");
    // The environment set in the dialog reaches the next listing, where lint appears among the
    // tasks.
    assertThat(BuildToolProjects.start(project, "tasks", "Gulp").out()).contains("    fail\n    lint\n    default\n");
    BuildToolProjects.Run grunt = BuildToolProjects.start(project, "buildToolSettings", "Grunt", "Environment=GRUNT_EXTRA_TASK=lint",
                                                          "Grunt-cli package=" + project.resolve("missing"));
    // A grunt-cli package path that does not exist makes the settings run fail with 1.
    assertThat(grunt.exitCode()).isEqualTo(1);
    // The same start without the bad package path succeeds and reports the project's own
    // grunt-cli.
    grunt = BuildToolProjects.start(project, "buildToolSettings", "Grunt", "Environment=GRUNT_EXTRA_TASK=lint");
    assertThat(grunt.exitCode()).isZero();
    assertThat(grunt.out()).contains("Grunt-cli package: " + project.resolve("node_modules/grunt-cli") + "\n");
    assertThat(BuildToolProjects.start(project, "tasks", "Grunt").out()).contains("    lint  clean\n");
  }
}
