// Stand-in for the host platform's VirtualFileWrapper: a local file that may not exist yet (a file chosen to save to).
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public class VirtualFileWrapper {
  private final File myFile;

  public VirtualFileWrapper(@NotNull File file) {
    myFile = file;
  }

  public @NotNull File getFile() {
    return myFile;
  }

  public boolean exists() {
    return myFile.exists();
  }

  /** The file of the file system, found again (made known) now that it may exist. */
  public @Nullable VirtualFile getVirtualFile() {
    return LocalFileSystem.getInstance().refreshAndFindFileByIoFile(myFile);
  }
}
