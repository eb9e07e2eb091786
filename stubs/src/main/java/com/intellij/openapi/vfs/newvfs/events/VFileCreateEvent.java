// Stand-in for the host platform's VFileCreateEvent: a file was created.
package com.intellij.openapi.vfs.newvfs.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VFileCreateEvent extends VFileEvent {
  public VFileCreateEvent(@Nullable Object requestor, @NotNull String path) {
    super(requestor, path);
  }
}
