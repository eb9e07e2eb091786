// Stand-in for the host platform's LocalFileFinder: the local file at a path, when there is one.
package org.jetbrains.io;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;

public final class LocalFileFinder {
  private LocalFileFinder() {
  }

  public static @Nullable VirtualFile findFile(@NotNull String path) {
    if (path.isEmpty()) return null;
    try {
      if (!Path.of(path).isAbsolute()) return null;
    }
    catch (InvalidPathException e) {
      return null;
    }
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path.replace('\\', '/'));
    return file != null && file.isValid() ? file : null;
  }
}
