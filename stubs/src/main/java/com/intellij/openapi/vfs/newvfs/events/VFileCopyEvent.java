// Stand-in for the host platform's VFileCopyEvent: a file was copied (the event's path is the copy's).
package com.intellij.openapi.vfs.newvfs.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VFileCopyEvent extends VFileEvent {
  public VFileCopyEvent(@Nullable Object requestor, @NotNull String newPath) {
    super(requestor, newPath);
  }
}
