// Stand-in for the host platform's VFileContentChangeEvent: the content of a file changed.
package com.intellij.openapi.vfs.newvfs.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VFileContentChangeEvent extends VFileEvent {
  public VFileContentChangeEvent(@Nullable Object requestor, @NotNull String path) {
    super(requestor, path);
  }
}
