// Stand-in for the host platform's XSourcePosition: a line of a file.
package com.intellij.xdebugger;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface XSourcePosition {
  int getLine();

  @NotNull VirtualFile getFile();
}
