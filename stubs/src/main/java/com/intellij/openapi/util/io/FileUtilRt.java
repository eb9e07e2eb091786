// Stand-in for the host platform's FileUtilRt.
package com.intellij.openapi.util.io;

import org.jetbrains.annotations.NotNull;

public final class FileUtilRt {
  private FileUtilRt() {
  }

  /** The part of the name after its last dot; empty when it has none. */
  public static @NotNull String getExtension(@NotNull String fileName) {
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? "" : fileName.substring(dot + 1);
  }

  /** Whether the file name has the extension (case-insensitive where file names are). */
  public static boolean extensionEquals(@NotNull String fileName, @NotNull String extension) {
    String actual = getExtension(fileName);
    return com.intellij.openapi.util.SystemInfo.isFileSystemCaseSensitive ? actual.equals(extension) : actual.equalsIgnoreCase(extension);
  }

  public static @NotNull String toSystemDependentName(@NotNull String path) {
    return FileUtil.toSystemDependentName(path);
  }
}
