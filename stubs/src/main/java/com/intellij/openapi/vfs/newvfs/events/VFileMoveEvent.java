// Stand-in for the host platform's VFileMoveEvent: a file was moved to another folder.
package com.intellij.openapi.vfs.newvfs.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VFileMoveEvent extends VFileEvent {
  private final String myOldPath;

  public VFileMoveEvent(@Nullable Object requestor, @NotNull String oldPath, @NotNull String newPath) {
    super(requestor, newPath);
    myOldPath = oldPath;
  }

  public @NotNull String getOldPath() {
    return myOldPath;
  }
}
