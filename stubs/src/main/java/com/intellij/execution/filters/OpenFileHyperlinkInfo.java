// Stand-in for the host platform's OpenFileHyperlinkInfo: a link to a line of a file (the host prints where it leads).
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class OpenFileHyperlinkInfo implements HyperlinkInfo {
  private final VirtualFile myFile;
  private final int myLine;

  public OpenFileHyperlinkInfo(@NotNull Project project, @NotNull VirtualFile file, int line) {
    this(project, file, line, 0);
  }

  public OpenFileHyperlinkInfo(@NotNull Project project, @NotNull VirtualFile file, int line, int column) {
    myFile = file;
    myLine = line;
  }

  @Override
  public String toString() {
    return myFile.getPath() + ":" + (myLine + 1);
  }
}
