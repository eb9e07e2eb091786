/*
 * Runs the host's verbs on copies of the nodeconsole test project through BuildToolProjects.start
 * and checks what they print and their exit code. The "runTasks" verb shows how a run's console
 * turns node's file positions into links. The "node" verb reports where npm, the global folders
 * and named modules of a node install were found. The last test calls
 * NodeConsoleAdditionalFilter.parse directly on single lines.
 */
package com.intellij.javascript.nodejs;

import com.intellij.execution.filters.FileHyperlinkParsedData;
import com.intellij.lang.javascript.buildTools.BuildToolProjects;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Node's console lines become links in a run's console; the folders and npm of a node install are found.
 */
public class NodeJobsTest {
  @Test
  public void stackTraceAndFileLinesOfANodeRunAreLinksToTheirLineAndColumn() throws Exception {
    // The true flag links the node_modules of the build tools' "project" into the copy, so gulp is
    // available there.
    Path project = BuildToolProjects.copyResources("nodeconsole", true);
    BuildToolProjects.Run run = BuildToolProjects.start(project, "runTasks", "Gulp", "gulpfile.js", "check");
    String check = project.resolve("check.js").toString();
    assertThat(run.exitCode()).isEqualTo(1);
    // the stack trace's "at exports.run (check.js:3:9)", and the line the task logs
    assertThat(run.out()).contains("  " + check + ":3:9 -> " + check + ":3:9\n",
                                   "  " + check + ":2 -> " + check + ":2\n");
  }

  @Test
  public void theNpmAndTheGlobalFoldersOfTheNodeInstallAreFound() throws Exception {
    // Needs a node interpreter on the PATH; the other folders are expected relative to it.
    File node = NodeDetectionUtil.findInterpreterInPath();
    Path home = Files.createTempDirectory("home");
    // A fake home whose .node_modules holds a "shared" module, so that module can only be found
    // through the home's global folder.
    Files.createDirectories(home.resolve(".node_modules/shared"));
    String oldHome = System.getProperty("user.home");
    BuildToolProjects.Run run;
    // user.home is switched only for the start and restored in finally, so later tests in the same
    // JVM see the real home again.
    try {
      System.setProperty("user.home", home.toString());
      // After the interpreter path come three module names, one per expected outcome: found in the
      // global folder, found in the linked node_modules, and not found.
      run = BuildToolProjects.start(BuildToolProjects.copyResources("nodeconsole", true), "node", node.getPath(), "shared", "gulp", "absent");
    }
    finally {
      System.setProperty("user.home", oldHome);
    }
    // npm is expected beside the interpreter, and the global node_modules at ../lib/node_modules
    // from its bin folder.
    File bin = node.getParentFile();
    assertThat(run.exitCode()).isEqualTo(1);
    assertThat(run.out()).contains("npm: " + new File(bin, "npm").getPath(), "global node_modules: " + new File(bin.getParentFile(), "lib/node_modules"),
                                   "global folder: " + home.resolve(".node_modules"), "shared:\n  GLOBAL_FOLDER " + home.resolve(".node_modules/shared"),
                                   "gulp:\n  NODE_MODULES_DIR ", "absent: not found");
  }

  @Test
  public void theLibNodeFolderOfTheInstallPrefixIsAGlobalFolder() throws Exception {
    // A fake install prefix: an empty file at prefix/bin/node that is only marked executable.
    Path prefix = Files.createTempDirectory("prefix");
    Path node = Files.createFile(Files.createDirectories(prefix.resolve("bin")).resolve("node"));
    // The setExecutable result is asserted, because the run below would mean nothing if the file
    // were not executable.
    assertThat(node.toFile().setExecutable(true)).isTrue();
    Files.createDirectories(prefix.resolve("lib/node/shared"));
    BuildToolProjects.Run run = BuildToolProjects.start(BuildToolProjects.copyResources("nodeconsole", true), "node", node.toString(), "shared");
    assertThat(run.out()).contains("global folder: " + prefix.resolve("lib/node"), "shared:\n  GLOBAL_FOLDER " + prefix.resolve("lib/node/shared"));
  }

  @Test
  public void aLineStartingWithAFilePositionIsParsedToTheFileLineAndColumn() {
    FileHyperlinkParsedData data = NodeConsoleAdditionalFilter.parse(">> /p/a.js:10:4 text");
    assertThat(data.getFilePath()).isEqualTo("/p/a.js");
    assertThat(new int[]{data.getDocumentLine(), data.getDocumentColumn(), data.getHyperlinkStartOffset(), data.getHyperlinkEndOffset()})
      .containsExactly(9, 3, 3, 15);
    // no column: the link ends after the line
    assertThat(NodeConsoleAdditionalFilter.parse("a.js:10 x").getHyperlinkEndOffset()).isEqualTo(7);
    // 99999999999 is past int's maximum of 2147483647, so the line gives no link at all.
    assertThat(NodeConsoleAdditionalFilter.parse("a.js:99999999999")).isNull();
  }
}
