/*
 * Console filter that turns the path in gulp's "Using gulpfile" line into a link that opens that
 * file. The path comes from the regex group, a leading "~" is expanded to the user.home directory,
 * and a link is returned only when the file is found on the local file system. Otherwise, or when
 * the line doesn't match, the result is null.
 */
package com.intellij.lang.javascript.buildTools.gulp.rc;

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
 * Links the gulpfile that gulp names when it starts ("Using gulpfile ~/p/gulpfile.js"); gulp
 * writes the user's home folder as "~".
 */
public class GulpFilter implements Filter {
  /**
   * The lazy group stops before trailing whitespace, so "Using gulpfile /p/gulpfile.js  " captures
   * "/p/gulpfile.js".
   */
  private static final Pattern USING_GULPFILE = Pattern.compile("Using gulpfile (.+?)\\s*$");

  private final Project myProject;

  public GulpFilter(@NotNull Project project) {
    myProject = project;
  }

  @Nullable
  @Override
  public Result applyFilter(@NotNull String line, int entireLength) {
    Matcher matcher = USING_GULPFILE.matcher(line);
    if (!matcher.find()) return null;
    String path = matcher.group(1);
    if (path.startsWith("~")) {
      // With user.home set to /home/u, "~/p/gulpfile.js" becomes "/home/u/p/gulpfile.js";
      // substring(1) keeps the slash.
      path = System.getProperty("user.home") + path.substring(1);
    }
    VirtualFile file = LocalFileFinder.findFile(FileUtil.toSystemIndependentName(path));
    if (file == null) return null;
    // entireLength is the length of the console text up to the end of this line, and Result needs
    // offsets in that text. Example: entireLength 120 and a 40-character line give a start of 80,
    // so group offsets 15..30 become a link at 95..110.
    int lineStart = entireLength - line.length();
    return new Result(lineStart + matcher.start(1), lineStart + matcher.end(1), new OpenFileHyperlinkInfo(myProject, file, 0));
  }
}
