// Stand-in for the host platform's StandardFileSystems: the local file system. The host opens no jars, so no file is inside one.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StandardFileSystems {
  private StandardFileSystems() {
  }

  public static @NotNull LocalFileSystem local() {
    return LocalFileSystem.getInstance();
  }

  /** The jar file holding the file, for a file inside a jar. */
  public static @Nullable VirtualFile getVirtualFileForJar(@NotNull VirtualFile entry) {
    return null;
  }
}
