// Stand-in for the host platform's FileType: a kind of file, known by its name and default extension.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface FileType {
  @NotNull String getName();

  @NotNull String getDescription();

  @NotNull String getDefaultExtension();

  @Nullable Icon getIcon();

  boolean isBinary();
}
