// Stand-in for the host platform's FileEditorManagerEx: the file editors, with more members.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public abstract class FileEditorManagerEx extends com.intellij.openapi.fileEditor.FileEditorManager {
  protected FileEditorManagerEx(@NotNull Project project) {
    super(project);
  }

  public static @NotNull FileEditorManagerEx getInstanceEx(@NotNull Project project) {
    return (FileEditorManagerEx)getInstance(project);
  }

  /** The editors of the file; none when it is not open. */
  public com.intellij.openapi.fileEditor.FileEditor @NotNull [] getEditors(@NotNull VirtualFile file) {
    return getAllEditors(file);
  }

  /** Shows the file's name and icon again on its tabs. */
  public abstract void updateFilePresentation(@NotNull VirtualFile file);
}
