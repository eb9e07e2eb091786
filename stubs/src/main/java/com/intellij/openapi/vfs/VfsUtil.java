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

  /** The last segment of a path with '/' separators. */
  public static @NotNull String extractFileName(@NotNull String path) {
    return path.substring(path.lastIndexOf('/') + 1);
  }

  /** The path without its last segment; null when it has one segment. */
  public static @Nullable String getParentDir(@NotNull String path) {
    int slash = path.lastIndexOf('/');
    return slash < 0 ? null : path.substring(0, slash);
  }

  /** As for paths; a folder's files are compared too when recursive. */
  public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, VirtualFile @NotNull ... files) {
    java.util.List<java.nio.file.Path> paths = new java.util.ArrayList<>();
    for (VirtualFile file : files) {
      if (file == null) continue;
      if (recursive && file.isDirectory()) {
        try (java.util.stream.Stream<java.nio.file.Path> walk = java.nio.file.Files.walk(file.toNioPath())) {
          walk.forEach(paths::add);
        }
        catch (java.io.IOException e) {
          paths.add(file.toNioPath());
        }
      }
      else paths.add(file.toNioPath());
    }
    host.Vfs.INSTANCE.refresh(paths);
  }

  /** Writes the text (UTF-8) into the file through the file system, which tells the file listeners. */
  public static void saveText(@NotNull VirtualFile file, @NotNull String text) throws java.io.IOException {
    file.setBinaryContent(text.getBytes(file.getCharset()), -1, -1, file);
  }

  public static @Nullable VirtualFile createDirectoryIfMissing(@NotNull String directoryPath) throws java.io.IOException {
    java.nio.file.Files.createDirectories(java.nio.file.Path.of(directoryPath));
    return LocalFileSystem.getInstance().findFileByPath(directoryPath);
  }
}
