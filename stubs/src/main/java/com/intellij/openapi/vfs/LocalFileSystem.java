// Stand-in for the host platform's LocalFileSystem: virtual files over java.nio paths.
package com.intellij.openapi.vfs;

import host.LocalVirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

public class LocalFileSystem extends VirtualFileSystem {
  public static final String PROTOCOL = "file";
  private static final LocalFileSystem INSTANCE = new LocalFileSystem();

  public static LocalFileSystem getInstance() {
    return INSTANCE;
  }

  @Override
  public @NotNull String getProtocol() {
    return PROTOCOL;
  }

  @Override
  public @Nullable VirtualFile findFileByPath(@NotNull String path) {
    Path p = Path.of(path.isEmpty() ? "/" : path).toAbsolutePath().normalize();
    return Files.exists(p) ? new LocalVirtualFile(p) : null;
  }

  /**
   * Unlike the platform's method, which refreshes the file system before looking, this stub only
   * checks the path on disk, the same as findFileByPath.
   */
  @Override
  public @Nullable VirtualFile refreshAndFindFileByPath(@NotNull String path) {
    return findFileByPath(path);
  }

  public @Nullable VirtualFile findFileByIoFile(@NotNull File file) {
    return findFileByPath(file.getPath());
  }

  public @Nullable VirtualFile refreshAndFindFileByIoFile(@NotNull File file) {
    return findFileByIoFile(file);
  }

  /** The file, if the file system has already seen it (host.Vfs). */
  public @Nullable VirtualFile findFileByPathIfCached(@NotNull String path) {
    return host.Vfs.INSTANCE.isKnown(Path.of(path)) ? findFileByPath(path) : null;
  }
}
