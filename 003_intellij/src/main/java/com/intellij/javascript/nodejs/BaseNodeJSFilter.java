/*
 * Turns Node.js stack-trace and file-position lines in console output into hyperlinks that open
 * the named file at the given row and column. applyFilter takes the first matching pattern from
 * findMatcher and resolves the captured path through LocalFileFinder, then through the overridable
 * findVirtualFile hook. It converts the one-based numbers to zero-based ones. The constructor flag
 * chooses between only the two stack-frame patterns and the full list.
 */
package com.intellij.javascript.nodejs;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.OpenFileHyperlinkInfo;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.io.LocalFileFinder;

public class BaseNodeJSFilter implements Filter, DumbAware {

  private static final Pattern[] BASIC_PATTERNS = new Pattern[] {
          // at <file_name>:<row>:<col>
          Pattern.compile("^\\s*at\\s+(.*):(\\d*):(\\d*)$"),
          // at <method_name> (<file_name>:<row>:<col>)
          Pattern.compile("^\\s*at.*\\((.*):(\\d*):(\\d*)\\)$")
  };

  /**
   * Order matters here: the row-and-column pattern comes before the row-only one, because for
   * "a.js:10:5" the greedy path group of the row-only pattern would capture "a.js:10" with row 5.
   */
  private static final Pattern[] ALL_PATTERNS = ArrayUtil.mergeArrays(
    BASIC_PATTERNS, new Pattern[] {
      // (anonymous function).eval (eval at <anonymous> (<file_name>:<row>:<col>), <anonymous>:<row>:<col>)
      Pattern.compile("^\\s*at.+?\\(.+?\\((.*):(\\d*):(\\d*)\\)\\)$"),
      // <file_name>:<row>:<col>
      Pattern.compile("^(.*):(\\d+):(\\d+)(?:\\s.*)?$"),
      // <file_name>:<row>
      Pattern.compile("^(.*):(\\d+)(?:\\s.*)?$")
  });

  private final Project myProject;
  private final boolean myUseOnlyBasicPatterns;

  public BaseNodeJSFilter(@NotNull Project project) {
    this(project, false);
  }

  public BaseNodeJSFilter(@NotNull Project project, boolean useOnlyBasicPatterns) {
    myProject = project;
    myUseOnlyBasicPatterns = useOnlyBasicPatterns;
  }

  @Nullable
  private Matcher findMatcher(String textLine) {
    // Patterns are tried in array order and the first whose find succeeds wins, so earlier, more
    // specific forms take priority.
    Pattern[] patternsToMatch = myUseOnlyBasicPatterns ? BASIC_PATTERNS : ALL_PATTERNS;
    for (Pattern pattern : patternsToMatch) {
      final Matcher matcher = pattern.matcher(textLine);
      if (matcher.find()) {
        return matcher;
      }
    }
    return null;
  }

  @Nullable
  @Override
  public Result applyFilter(String outLine, int entireLength) {
    Matcher matcher = findMatcher(outLine);
    if (matcher != null) {
      final String fileName = matcher.group(1);

      VirtualFile file = LocalFileFinder.findFile(fileName);
      if (file == null) {
        file = findVirtualFile(fileName);
      }
      if (file != null) {
        final int line = Integer.parseInt(matcher.group(2)) - 1;
        final boolean hasColumnInfo = matcher.groupCount() >= 3;
        final int column = hasColumnInfo ? Integer.parseInt(matcher.group(3)) - 1 : 0;
        //hyperlink spans from the file name to the last matched group
        final int start = matcher.start(1);
        final int end = matcher.end(matcher.groupCount());
        // Subtracting the line length from entireLength gives the line's offset in the whole
        // output, so the link range is absolute.
        return new Result(entireLength - outLine.length() + start,
                          entireLength - outLine.length() + end,
                          new OpenFileHyperlinkInfo(myProject, file, line, column));
      }
    }
    return null;
  }

  /**
   * Fallback for paths LocalFileFinder cannot resolve; it returns null here, so such lines get no
   * link unless a subclass overrides it.
   */
  protected VirtualFile findVirtualFile(@NotNull String fileName) {
    return null;
  }
}
