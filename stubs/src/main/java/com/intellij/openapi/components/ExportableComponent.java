// Stand-in for the host platform's ExportableComponent: a component whose files the settings export writes.
package com.intellij.openapi.components;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface ExportableComponent {
  File @NotNull [] getExportFiles();

  @NotNull String getPresentableName();
}
