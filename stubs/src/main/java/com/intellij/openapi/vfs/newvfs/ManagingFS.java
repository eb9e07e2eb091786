// Stand-in for the host platform's ManagingFS: flushing the pending updates of a file refreshes it from disk now.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFile;
import host.Vfs;
import org.jetbrains.annotations.NotNull;

import java.nio.file.Path;
import java.util.List;

public class ManagingFS {
  private static final ManagingFS INSTANCE = new ManagingFS();

  public static @NotNull ManagingFS getInstance() {
    return INSTANCE;
  }

  public void flushPendingUpdates(@NotNull VirtualFile file) {
    Vfs.INSTANCE.refresh(List.of(Path.of(file.getPath())));
  }
}
