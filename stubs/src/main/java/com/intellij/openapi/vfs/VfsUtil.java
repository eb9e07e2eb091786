// Stand-in for the host platform's VfsUtil.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public class VfsUtil extends VfsUtilCore {
  public static @Nullable VirtualFile findFileByIoFile(@NotNull File file, boolean refreshIfNeeded) {
    return LocalFileSystem.getInstance().findFileByIoFile(file);
  }

  /** Compares the files with what was last seen of them and tells the file listeners of the changes (host.Vfs). */
  public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, java.nio.file.Path... files) {
    host.Vfs.INSTANCE.refresh(java.util.Arrays.asList(files));
  }

  public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, VirtualFile @NotNull ... files) {
    host.Vfs.INSTANCE.refresh(java.util.Arrays.stream(files).map(VirtualFile::toNioPath).toList());
  }

  /** The last segment of a path with '/' separators. */
  public static @NotNull String extractFileName(@NotNull String path) {
    return path.substring(path.lastIndexOf('/') + 1);
  }

  /** The path without its last segment; null when it has one segment. */
  public static @Nullable String getParentDir(@NotNull String path) {
    int slash = path.lastIndexOf('/');
    return slash < 0 ? null : path.substring(0, slash);
  }

  public static @Nullable VirtualFile createDirectoryIfMissing(@NotNull String directoryPath) throws java.io.IOException {
    java.nio.file.Files.createDirectories(java.nio.file.Path.of(directoryPath));
    return LocalFileSystem.getInstance().findFileByPath(directoryPath);
  }
}
