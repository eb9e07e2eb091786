/*
 * Builds console filters that turn file positions in PHP output into links. Each line is matched
 * against POSITIONS in order. The matched path is mapped to a local path by the path mapper, and a
 * link is made only when that local path is an existing file.
 */
package com.jetbrains.php.run;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.OpenFileHyperlinkInfo;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.php.util.pathmapper.PhpPathMapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Console helpers of PHP runs: links from the file positions that PHP prints ("in /a/b.php on line 12", "/a/b.php:12")
 * to the local files.
 */
public final class PhpExecutionUtil {
  /**
   * Order matters, because the first pattern that both matches and leads to a local file wins; in
   * each pattern group 1 is the path and group 2 the line number.
   */
  private static final Pattern[] POSITIONS = {
    Pattern.compile("in (\\S+\\.\\w+) on line (\\d+)"),
    Pattern.compile("(/\\S+\\.\\w+)[:(](\\d+)\\)?")
  };

  private PhpExecutionUtil() {
  }

  @NotNull
  public static Filter[] getConsoleMessageFilters(@NotNull Project project, @NotNull PhpPathMapper pathMapper) {
    return new Filter[]{new PhpFilePositionFilter(project, pathMapper)};
  }

  public static void addMessageFilters(@NotNull Project project, @NotNull ConsoleView console, @NotNull PhpPathMapper pathMapper) {
    for (Filter filter : getConsoleMessageFilters(project, pathMapper)) {
      console.addMessageFilter(filter);
    }
  }

  private static final class PhpFilePositionFilter implements Filter {
    private final Project myProject;
    private final PhpPathMapper myPathMapper;

    PhpFilePositionFilter(@NotNull Project project, @NotNull PhpPathMapper pathMapper) {
      myProject = project;
      myPathMapper = pathMapper;
    }

    @Override
    @Nullable
    public Result applyFilter(@NotNull String line, int entireLength) {
      for (Pattern pattern : POSITIONS) {
        Matcher matcher = pattern.matcher(line);
        if (matcher.find()) {
          VirtualFile file = LocalFileSystem.getInstance().findFileByPath(myPathMapper.getLocalPath(matcher.group(1)));
          if (file != null && !file.isDirectory()) {
            // entireLength counts all text up to the end of this line, so entireLength -
            // line.length() is the line's offset; e.g. entireLength 120, line length 30 and a path
            // at 5 give start 95.
            int start = entireLength - line.length() + matcher.start(1);
            // The link ends where the whole match ends, so it also covers the line number and any
            // closing parenthesis.
            int end = entireLength - line.length() + matcher.end();
            // PHP counts lines from 1 and the link from 0, hence the minus one; group 2 holds only
            // digits, but a very long number makes parseInt throw.
            return new Result(start, end, new OpenFileHyperlinkInfo(myProject, file, Integer.parseInt(matcher.group(2)) - 1));
          }
        }
      }
      // Null when no pattern both matched and named a local file; only the first match of each
      // pattern is tried.
      return null;
    }
  }
}
