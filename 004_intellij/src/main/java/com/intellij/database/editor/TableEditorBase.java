/*
 * Holds the file-editor parts that are common to grid editors. The component and the focused
 * component both come from the subclass's getDataGrid(). The tab name is always Data, and user
 * data is kept by UserDataHolderBase.
 */
package com.intellij.database.editor;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of editors of table data: a file editor that shows a grid.
 */
public abstract class TableEditorBase extends UserDataHolderBase implements FileEditor {
  protected final Project myProject;

  protected TableEditorBase(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public abstract DataGrid getDataGrid();

  @NotNull
  @Override
  public JComponent getComponent() {
    return getDataGrid().getComponent();
  }

  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    return getDataGrid().getPreferredFocusedComponent();
  }

  @NotNull
  @Override
  public String getName() {
    return "Data";
  }

  /**
   * Left empty: a subclass releases its own parts, for example through Disposer children
   * registered on the editor.
   */
  @Override
  public void dispose() {
  }
}
