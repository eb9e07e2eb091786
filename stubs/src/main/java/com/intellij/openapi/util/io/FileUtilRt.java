// Stand-in for the host platform's FileUtilRt.
package com.intellij.openapi.util.io;

import org.jetbrains.annotations.NotNull;

public final class FileUtilRt {
  private FileUtilRt() {
  }

  /** The part of the name after its last dot; empty when it has none. */
  public static @NotNull String toSystemDependentName(@NotNull String path) {
    return path.replace('/', java.io.File.separatorChar).replace('\\', java.io.File.separatorChar);
  }

  public static @NotNull String getExtension(@NotNull String fileName) {
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? "" : fileName.substring(dot + 1);
  }
}
