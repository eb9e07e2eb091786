// Stand-in for the host platform's OpenFileHyperlinkInfo: a link to a line (and column) of a file (the host prints where
// it leads: PATH:LINE, and :COLUMN when the link names one; both from 1).
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class OpenFileHyperlinkInfo implements HyperlinkInfo {
  private final VirtualFile myFile;
  private final int myLine;
  private final int myColumn;

  public OpenFileHyperlinkInfo(@NotNull Project project, @NotNull VirtualFile file, int line) {
    this(project, file, line, 0);
  }

  public OpenFileHyperlinkInfo(@NotNull Project project, @NotNull VirtualFile file, int line, int column) {
    myFile = file;
    myLine = line;
    myColumn = column;
  }

  @Override
  public String toString() {
    return myFile.getPath() + ":" + (myLine + 1) + (myColumn > 0 ? ":" + (myColumn + 1) : "");
  }
}
