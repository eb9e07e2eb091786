/*
 * Finds a "path:line" or "path:line:column" position at the start of a console line, optionally
 * after a ">> " prefix, and links it to that file. The static parse does the matching and makes
 * the numbers zero-based. applyFilter normalizes the path's separators and resolves the file. It
 * drops lines whose file is not found and greys links to probable library files.
 */
package com.intellij.javascript.nodejs;

import com.intellij.execution.filters.FileHyperlinkParsedData;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.OpenFileHyperlinkInfo;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.io.LocalFileFinder;

public class NodeConsoleAdditionalFilter implements Filter, DumbAware {

  private static final Logger LOG = Logger.getInstance(NodeConsoleAdditionalFilter.class);

  /**
   * The lazy path group stops at the first ":digits" that is followed by an optional ":digits" and
   * then whitespace or the line end; group 3 keeps its leading colon.
   */
  private static final Pattern PATTERN = Pattern.compile("^(?:>> )?([/\\w].*?):(\\d+)(:\\d+)?(?:\\s|$)");

  private final Project myProject;

  public NodeConsoleAdditionalFilter(@NotNull Project project) {
    myProject = project;
  }

  @Override
  @Nullable
  public Result applyFilter(String line, int entireLength) {
    final FileHyperlinkParsedData parsedData;
    try {
      parsedData = parse(line);
    }
    catch (RuntimeException e) {
      // Any runtime failure while parsing is logged and the line just gets no link, so one bad
      // line does not stop filtering of the rest.
      LOG.error("Failed to process '" + line + "'", e);
      return null;
    }

    if (parsedData == null) {
      return null;
    }

    final VirtualFile file = LocalFileFinder.findFile(FileUtil.toSystemIndependentName(parsedData.getFilePath()));
    if (file == null) {
      return null;
    }

    //links to js library files are shown grayed
    final boolean grayedHyperlink = JSLibraryUtil.isProbableLibraryFile(file);
    final int startOffset = entireLength - line.length();
    return new Result(startOffset + parsedData.getHyperlinkStartOffset(),
                      startOffset + parsedData.getHyperlinkEndOffset(),
                      new OpenFileHyperlinkInfo(myProject, file, parsedData.getDocumentLine(), parsedData.getDocumentColumn()),
                      grayedHyperlink);
  }

  @Nullable
  public static FileHyperlinkParsedData parse(@NotNull String line) {
    Matcher matcher = PATTERN.matcher(line);
    if (!matcher.find()) {
      return null;
    }

    String filePath = matcher.group(1);
    int documentLine;
    try {
      // A row number too large for an int throws here, and the line is rejected.
      documentLine = Integer.parseInt(matcher.group(2)) - 1;
    }
    catch (NumberFormatException e) {
      return null;
    }
    int documentColumn = getDocumentColumn(matcher);
    // A value of -1 means no column was given and is kept; -2 means the column could not be
    // parsed.
    if (documentColumn < -1) return null;

    int hyperlinkEnd = matcher.end(matcher.groupCount());
    // When the optional column group did not match, its end is -1, so the maximum falls back to
    // the end of the row group; for "src/a.js:12 err" the link covers "src/a.js:12".
    hyperlinkEnd = Math.max(hyperlinkEnd, matcher.end(matcher.groupCount()-1));

    return new FileHyperlinkParsedData(filePath, documentLine, documentColumn, matcher.start(1), hyperlinkEnd);
  }

  private static int getDocumentColumn(@NotNull Matcher matcher) {
    if (matcher.groupCount() < 3) return -1;
    String columnStr = matcher.group(3);
    if (columnStr == null) return -1;
    if (columnStr.startsWith(":")) {
      columnStr = columnStr.substring(1);
    }

    try {
      return Integer.parseInt(columnStr) - 1;
    }
    catch (NumberFormatException e) {
      // Overflowing column digits give -2, which parse treats as a rejection, distinct from the -1
      // for a missing column.
      return -2;
    }
  }
}
