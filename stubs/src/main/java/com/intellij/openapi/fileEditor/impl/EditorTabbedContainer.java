// Stand-in for the host platform's EditorTabbedContainer: the tabs of the editors.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public final class EditorTabbedContainer {
  private EditorTabbedContainer() {
  }

  /** The title of the tab of the file: its name. */
  public static @NotNull String calcTabTitle(@NotNull Project project, @NotNull VirtualFile file) {
    return file.getName();
  }
}
