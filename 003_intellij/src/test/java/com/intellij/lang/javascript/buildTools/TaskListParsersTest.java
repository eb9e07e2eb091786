/*
 * Tests the two parsers of gulp's task list: the text-tree parser reads gulp's box-drawing
 * listing, and the JSON parser reads a JSON tree that follows log text. Each test passes a literal
 * output string to a parser's shared INSTANCE. It then either compares the returned pairs of task
 * name and dependency names, in order, or expects GulpTaskListParseException. The tests share no
 * state.
 */
package com.intellij.lang.javascript.buildTools;

import com.intellij.lang.javascript.buildTools.gulp.GulpJsonTaskListParser;
import com.intellij.lang.javascript.buildTools.gulp.GulpPseudoGraphicTaskListParser;
import com.intellij.lang.javascript.buildTools.gulp.GulpTaskListParseException;
import com.intellij.openapi.util.Pair;
import org.junit.Test;

import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * The two forms of gulp's task list.
 */
public class TaskListParsersTest {
  /**
   * The timestamp prefix and the "Using gulpfile" line do not become tasks. A top-level row with
   * no child rows gives an empty dependency list. clean appears both as a task of its own and as a
   * dependency of build.
   */
  @Test
  public void textTreeOfGulp3GivesEachTaskWithItsDirectDependencies() throws Exception {
    String out = "[10:41:05] Using gulpfile ~/p/gulpfile.js\n" +
                 "[10:41:05] Tasks for ~/p/gulpfile.js\n" +
                 "[10:41:05] ├── clean\n" +
                 "[10:41:05] ├─┬ build\n" +
                 "[10:41:05] │ ├── clean\n" +
                 "[10:41:05] │ └── scripts\n" +
                 "[10:41:05] └─┬ default\n" +
                 "[10:41:05]   └── build\n";
    assertThat(GulpPseudoGraphicTaskListParser.INSTANCE.parseTaskList(out)).containsExactly(
      Pair.create("clean", List.of()), Pair.create("build", List.of("clean", "scripts")), Pair.create("default", List.of("build")));
  }

  /**
   * Rows in angle brackets such as <series> and <parallel> are not tasks, and task names under
   * them count as dependencies at any depth, as with clean and scripts for build. Under default,
   * though, only build counts; the clean nested under build's own series does not.
   */
  @Test
  public void seriesRowsOfGulp4AreNoTasksAndDeeperRowsNoDependencies() throws Exception {
    String out = "Tasks for /p/gulpfile.js\n" +
                 "├─┬ build\n" +
                 "│ └─┬ <series>\n" +
                 "│   ├── clean\n" +
                 "│   └─┬ <parallel>\n" +
                 "│     └── scripts\n" +
                 "└─┬ default\n" +
                 "  └─┬ <series>\n" +
                 "    └─┬ build\n" +
                 "      └─┬ <series>\n" +
                 "        └── clean\n";
    assertThat(GulpPseudoGraphicTaskListParser.INSTANCE.parseTaskList(out)).containsExactly(
      Pair.create("build", List.of("clean", "scripts")), Pair.create("default", List.of("build")));
  }

  /**
   * Output without any task tree, here only a "No gulpfile found" line, must raise the parse
   * exception rather than give an empty list.
   */
  @Test
  public void textWithoutTheHeadingIsRefused() {
    assertThatThrownBy(() -> GulpPseudoGraphicTaskListParser.INSTANCE.parseTaskList("No gulpfile found\n"))
      .isInstanceOf(GulpTaskListParseException.class);
  }

  /**
   * Of the top-level nodes array, only objects with a string label become tasks. The entry
   * labelled 7 and the bare string "x" are dropped. The clean nested under build's <series> gives
   * build no dependencies.
   */
  @Test
  public void jsonListTakesTheTasksOfTheOutermostArrayOnly() throws Exception {
    String out = "Using gulpfile /p/gulpfile.js\n" +
                 "{\"label\":\"Tasks for /p/gulpfile.js\",\"nodes\":[{\"label\":\"clean\",\"type\":\"task\",\"nodes\":[]}," +
                 "{\"label\":\"build\",\"type\":\"task\",\"nodes\":[{\"label\":\"<series>\",\"type\":\"function\",\"nodes\":[" +
                 "{\"label\":\"clean\",\"type\":\"task\",\"nodes\":[]}]}]},{\"label\":7,\"type\":\"task\"},\"x\"]}\n";
    assertThat(GulpJsonTaskListParser.INSTANCE.parseTaskList(out)).containsExactly(Pair.create("clean", List.of()),
                                                                                   Pair.create("build", List.of()));
  }

  /**
   * Three failing inputs: text with no JSON at all, which must give the message "No JSON found"; a
   * truncated array; and text whose brackets do not enclose valid JSON.
   */
  @Test
  public void outputWithoutJsonIsRefused() {
    assertThatThrownBy(() -> GulpJsonTaskListParser.INSTANCE.parseTaskList("Error: Cannot find module 'gulp'"))
      .isInstanceOf(GulpTaskListParseException.class).hasMessage("No JSON found");
    assertThatThrownBy(() -> GulpJsonTaskListParser.INSTANCE.parseTaskList("[{\"label\":\"a\""))
      .isInstanceOf(GulpTaskListParseException.class);
    assertThatThrownBy(() -> GulpJsonTaskListParser.INSTANCE.parseTaskList("Error] in [gulpfile"))
      .isInstanceOf(GulpTaskListParseException.class);
  }
}
