// Stand-in for the host platform's Sdk: a named tool installation with a home path.
package com.intellij.openapi.projectRoots;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Sdk {
  @NotNull String getName();

  @Nullable String getHomePath();

  default @Nullable com.intellij.openapi.vfs.VirtualFile getHomeDirectory() {
    String path = getHomePath();
    return path == null ? null : com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(path);
  }
}
