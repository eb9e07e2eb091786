package com.intellij.database.editor;

import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the file of a table whose data can be read (a table of a data source that can be connected to) in its table
 * editor.
 */
public class DatabaseTableFileEditorProvider implements FileEditorProvider, DumbAware {
  @Override
  public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
    return DatabaseEditorHelper.isTableDataAvailable(file);
  }

  @NotNull
  @Override
  public FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file) {
    return new DatabaseTableFileEditor(project, (DatabaseElementVirtualFileImpl)file);
  }
}
