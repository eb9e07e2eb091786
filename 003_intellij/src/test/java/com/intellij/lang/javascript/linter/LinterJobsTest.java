/*
 * Runs JSHint and JSCS annotation, the JSCS fix action, and the JSHint settings page on copies of
 * the linters project through BuildToolProjects.start. It also runs BigArrayLiteralSplitter
 * directly on a temporary file. linted() writes both linters' configuration files before the
 * start, so each test chooses, through the attribute text it passes, which linter is enabled and
 * how it is set up.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.javascript.nodejs.NodeDetectionUtil;
import com.intellij.lang.javascript.buildTools.BuildToolProjects;
import com.intellij.lang.javascript.linter.jshint.version.BigArrayLiteralSplitter;
import org.junit.Test;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.Assume.assumeFalse;

/**
 * JSHint and JSCS (of the test project "linters", installed by .ci/run) on its app.js, through their annotators, and
 * JSCS's fixes; the JSHint options comment of the options view; BigArrayLiteralSplitter.
 */
public class LinterJobsTest {
  /**
   * jshintState must close the component's start tag and may add option elements, because the end
   * tag follows it directly; jscsState holds only attributes, closed by " />". For example,
   * linted(">", "") writes an empty JSHint component and a JSCS component with no enabled
   * attribute.
   */
  private static Path linted(String jshintState, String jscsState) throws Exception {
    Path project = BuildToolProjects.copyResources("linters", false);
    // createDirectories does nothing if the directory already exists, so this works whether or not
    // the copy has it.
    Files.createDirectories(project.resolve(".idea/jsLinters"));
    Files.writeString(project.resolve(".idea/jsLinters/jshint.xml"), "<project><component name=\"JSHintConfiguration\" " + jshintState + "</component></project>");
    Files.writeString(project.resolve(".idea/jsLinters/jscs.xml"), "<project><component name=\"JscsConfiguration\" " + jscsState + " /></project>");
    return project;
  }

  @Test
  public void jshintAnnotatesTheFileWithTheOptionsOfItsSettings() throws Exception {
    // Only the curly option is set. Each annotation prints line:column, range, text, severity and
    // message, then its fixes. JSCS prints nothing, since its configuration is not enabled.
    Path project = linted("enabled=\"true\"><option name=\"curly\" value=\"true\" />", "");
    BuildToolProjects.Run run = BuildToolProjects.start(project, "annotate", "app.js");
    assertThat(run.out()).contains("2:13 [36,37) \"0\" WARNING JSHint: Missing semicolon.\n    fix: Edit JSHint settings",
                                   "4:5 [83,84) \"s\" WARNING JSHint: Expected '{' and instead saw 'sum'.").doesNotContain("JSCS");
  }

  @Test
  public void jscsAnnotatesTheFileAndItsFixActionReformatsIt() throws Exception {
    // The node interpreter found on PATH runs the jscs package installed under the copied
    // project's node_modules.
    String node = NodeDetectionUtil.findInterpreterInPath().getPath();
    Path project = linted(">", "enabled=\"true\" node=\"" + node + "\" package=\"$PROJECT_DIR$/node_modules/jscs\"");
    BuildToolProjects.Run run = BuildToolProjects.start(project, "annotate", "app.js");
    assertThat(run.out()).contains("2:13 [36,37) \"0\" WARNING JSCS: requireSemicolons: Missing semicolon after statement\n" +
                                   "    fix: Edit JSCS settings\n    fix: Fix Code Style Issues with JSCS",
                                   "3:3 [40,41) \"f\" WARNING JSCS: requireCurlyBraces: For statement without curly braces");
    // A file with no style issue gets no JSCS annotation at all.
    Files.writeString(project.resolve("clean.js"), "var sum = 0;\n");
    assertThat(BuildToolProjects.start(project, "annotate", "clean.js").out()).doesNotContain("JSCS");
    // The fix action writes app.js back to disk, reformatted, with the sum declaration now
    // indented by two spaces.
    BuildToolProjects.start(project, "action", "JscsFixAction", "app.js");
    assertThat(project.resolve("app.js")).content().contains("  var sum = 0;\n");
  }

  @Test
  public void lintersThatCannotRunSayWhyForTheWholeFile() throws Exception {
    // The paths under /none do not exist, and node_modules is deleted from the copy. Each linter
    // therefore reports one whole-file ERROR explaining why it cannot run, not line annotations.
    Path project = linted("enabled=\"true\">", "enabled=\"true\" node=\"/none/node\" package=\"/none/jscs\"");
    Files.delete(project.resolve("node_modules"));
    BuildToolProjects.Run run = BuildToolProjects.start(project, "annotate", "app.js");
    assertThat(run.out()).contains("file ERROR JSCS: Node interpreter is not set or not found: /none/node\n    fix: Edit JSCS settings",
                                   "file ERROR JSHint: The jshint package is not found (install it with npm)");
  }

  @Test
  public void theOptionsCommentFollowsTheOptionsView() throws Exception {
    // The settings page needs a display, so the test is skipped in a headless environment.
    assumeFalse(GraphicsEnvironment.isHeadless());
    Path project = BuildToolProjects.copyResources("linters", false);
    // After the page id, each argument is a step: toggle a checkbox by its label, set a field as
    // "label=value", print the page, "wait:2500", and finally apply. The curly checkbox is toggled
    // twice, so it ends up off.
    BuildToolProjects.Run run = BuildToolProjects.start(project, "settings", "Settings.JavaScript.Linters.JSHint", "Enable",
                                                        "Require curly braces around blocks", "Prohibit == and != in favor of === and !==",
                                                        "Predefined globals (comma separated)=angular", "print",
                                                        "Require curly braces around blocks", "wait:2500", "print", "apply");
    // Each print includes the "[x] Enable" line, so splitting on it puts the first print's rest in
    // prints[1] and the second's in prints[2].
    String[] prints = run.out().split("\\[x] Enable\n");
    // The first print shows the directives for curly and eqeqeq and the global angular. The
    // second, after curly was turned off again, shows eqeqeq only.
    assertThat(prints[1]).contains("editor:\n  /*jshint curly:true, eqeqeq:true */\n  \n  /*global angular */\n");
    assertThat(prints[2]).contains("editor:\n  /*jshint eqeqeq:true */\n");
    // apply saved the final state: eqeqeq kept, curly gone.
    assertThat(project.resolve(".idea/jsLinters/jshint.xml")).content().contains("<option name=\"eqeqeq\" value=\"true\" />")
      .doesNotContain("curly");
  }

  @Test
  public void bigArrayLiteralSplitterRewritesOnlyLiteralsOfMoreThanAThousandNumbers() throws Exception {
    Path file = Files.createTempFile("data", ".js");
    // 1001 numbers, one more than a thousand, while the small literal of three numbers must stay
    // unchanged.
    String big = String.join(",", Collections.nCopies(1001, "7"));
    Files.writeString(file, "var small = [1, 2, 3];\nvar big = [" + big + "];\n");
    // main writes its result beside the input, in the file named by adding ".out".
    BigArrayLiteralSplitter.main(new String[]{file.toString()});
    // The big literal becomes a function called at once. It allocates new Array(1001) and fills it
    // from a single string of the joined numbers.
    assertThat(Path.of(file + ".out")).content().startsWith("var small = [1, 2, 3];\nvar big = (function () {\n  var a = new Array(1001);\n")
      .contains("  var str = '" + big + "';\n").endsWith("})();\n");
  }
}
