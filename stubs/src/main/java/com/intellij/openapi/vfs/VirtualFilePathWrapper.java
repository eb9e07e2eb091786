// Stand-in for the host platform's VirtualFilePathWrapper: a file that shows a path of its own instead of its real one.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public interface VirtualFilePathWrapper {
  @NotNull String getPresentablePath();

  /** Whether the presentable path is shown even where names are shortened. */
  boolean enforcePresentableName();
}
