package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the tree that "gulp --tasks" draws:
 * <pre>
 * [10:41:05] Tasks for ~/project/gulpfile.js
 * [10:41:05] ├── clean
 * [10:41:05] ├─┬ build
 * [10:41:05] │ ├── clean
 * [10:41:05] │ └── scripts
 * [10:41:05] └── default
 * </pre>
 * Rows of the first level are the tasks; the rows right below a task are its dependencies. The
 * &lt;series&gt; and &lt;parallel&gt; rows that gulp 4 draws for composed tasks are no tasks: the
 * rows right below them are the task's dependencies too. Deeper rows are dependencies of
 * dependencies, and are left out.
 */
public class GulpPseudoGraphicTaskListParser implements GulpTaskListParser {
  public static final GulpPseudoGraphicTaskListParser INSTANCE = new GulpPseudoGraphicTaskListParser();

  private static final String HEADING = "Tasks for ";
  // an optional "[hh:mm:ss] " time, the tree drawing, then the name
  private static final Pattern ROW = Pattern.compile("^(?:\\[[^\\]]*\\]\\s)?([\\s│├└─┬┐|`+\\-]*?[├└`+][─\\-]+[─┬\\-]?\\s)(.+)$");

  @NotNull
  @Override
  public List<Pair<String, List<String>>> parseTaskList(@NotNull String content) throws GulpTaskListParseException {
    String[] lines = content.split("\r?\n");
    int start = -1;
    for (int i = 0; i < lines.length; i++) {
      if (lines[i].contains(HEADING)) {
        start = i + 1;
        break;
      }
    }
    if (start < 0) {
      throw new GulpTaskListParseException("No \"" + HEADING + "...\" line found");
    }
    List<Pair<String, List<String>>> result = ContainerUtil.newArrayList();
    String taskName = null;
    List<String> dependencies = null;
    // whether the row last seen at each depth is a <series> or <parallel> row
    List<Boolean> functionRows = ContainerUtil.newArrayList();
    for (int i = start; i < lines.length; i++) {
      Matcher matcher = ROW.matcher(lines[i]);
      if (!matcher.matches()) {
        continue;
      }
      String drawing = matcher.group(1);
      String name = matcher.group(2).trim();
      // the depth is the column of the branch character: 0 for tasks, 2 for their dependencies
      int depth = Math.max(indexOfBranch(drawing), 0) / 2;
      boolean functionRow = name.startsWith("<") && name.endsWith(">");
      while (functionRows.size() <= depth) {
        functionRows.add(false);
      }
      functionRows.set(depth, functionRow);
      if (depth == 0) {
        if (taskName != null) {
          result.add(Pair.create(taskName, dependencies));
        }
        taskName = name;
        dependencies = ContainerUtil.newArrayList();
      }
      else if (taskName != null && !functionRow && !dependencies.contains(name) && !functionRows.subList(1, depth).contains(false)) {
        dependencies.add(name);
      }
    }
    if (taskName != null) {
      result.add(Pair.create(taskName, dependencies));
    }
    return result;
  }

  private static int indexOfBranch(@NotNull String drawing) {
    for (int i = 0; i < drawing.length(); i++) {
      char c = drawing.charAt(i);
      if (c == '├' || c == '└' || c == '`' || c == '+') {
        return i;
      }
    }
    return -1;
  }
}
