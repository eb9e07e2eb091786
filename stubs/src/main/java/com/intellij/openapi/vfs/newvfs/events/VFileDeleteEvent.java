// Stand-in for the host platform's VFileDeleteEvent: a file was deleted.
package com.intellij.openapi.vfs.newvfs.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VFileDeleteEvent extends VFileEvent {
  public VFileDeleteEvent(@Nullable Object requestor, @NotNull String path) {
    super(requestor, path);
  }
}
