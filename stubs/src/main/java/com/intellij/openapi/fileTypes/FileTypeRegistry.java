// Stand-in for the host platform's FileTypeRegistry: the file types known by name; the FileTypeManager is the one.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public abstract class FileTypeRegistry {
  public static @NotNull FileTypeRegistry getInstance() {
    return FileTypeManager.getInstance();
  }

  public abstract @NotNull FileType getFileTypeByFileName(@NotNull String fileName);

  /** The registered file type of that name, if any. */
  public abstract @org.jetbrains.annotations.Nullable FileType findFileTypeByName(@NotNull String name);
}
