/*
 * Turns the file reference of a TypeScript compiler error line in the console into a link that
 * opens the file at the reported line and column. Absolute paths are looked up directly and others
 * under myBaseDir; a line whose file is not found gets no link.
 */
package com.intellij.lang.javascript.buildTools;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.OpenFileHyperlinkInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.io.LocalFileFinder;

/**
 * Links the file of a TypeScript compiler error, "src/app.ts(12,5): error TS2304: ...". A relative
 * path is resolved against the base folder (the project folder unless set).
 */
public class TypeScriptErrorConsoleFilter implements Filter {
  /**
   * Group 1 is the path, groups 2 and 3 the 1-based line and column; an optional ">> " prefix is
   * skipped.
   */
  private static final Pattern ERROR = Pattern.compile("^(?:>> )?(.+?\\.ts)\\((\\d+),(\\d+)\\): error");

  private final Project myProject;
  private VirtualFile myBaseDir;

  public TypeScriptErrorConsoleFilter(@NotNull Project project) {
    myProject = project;
    myBaseDir = project.getBaseDir();
  }

  public void setBaseDir(@Nullable VirtualFile baseDir) {
    myBaseDir = baseDir;
  }

  @Nullable
  @Override
  public Result applyFilter(@NotNull String line, int entireLength) {
    Matcher matcher = ERROR.matcher(line);
    if (!matcher.find()) return null;
    String path = FileUtil.toSystemIndependentName(matcher.group(1));
    VirtualFile file = FileUtil.isAbsolutePlatformIndependent(path) ? LocalFileFinder.findFile(path)
                                                                     : myBaseDir != null ? myBaseDir.findFileByRelativePath(path) : null;
    if (file == null) return null;
    // entireLength is the console text's length through the end of this line, so subtracting the
    // line's length gives the line's start offset.
    int lineStart = entireLength - line.length();
    return new Result(lineStart + matcher.start(1), lineStart + matcher.end(3) + 1,
                      new OpenFileHyperlinkInfo(myProject, file, Integer.parseInt(matcher.group(2)) - 1,
                                                Integer.parseInt(matcher.group(3)) - 1));
  }
}
