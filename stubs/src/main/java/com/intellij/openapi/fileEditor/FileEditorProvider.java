// Stand-in for the host platform's FileEditorProvider: makes the editors of the files it accepts (registered as
// <fileEditorProvider>).
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface FileEditorProvider {
  boolean accept(@NotNull Project project, @NotNull VirtualFile file);

  @NotNull FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file);
}
