// Stand-in for the host platform's StandardFileSystems: the local file system.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public final class StandardFileSystems {
  private StandardFileSystems() {
  }

  public static @NotNull LocalFileSystem local() {
    return LocalFileSystem.getInstance();
  }
}
