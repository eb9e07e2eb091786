/*
 * Submits a newly inserted grid row. The action is shown only while the selected row is an
 * inserted one, and it is enabled only when the grid allows submitting that row and no cell is
 * being edited.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

public class SubmitAddedRowAction extends DumbAwareAction {
  @Override
  public void update(AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (dataGrid == null) {
      e.getPresentation().setVisible(false);
      e.getPresentation().setEnabled(false);
      return;
    }
    final boolean visible = dataGrid.isInsertedRow(dataGrid.getSelectionModel().getSelectedRow());
    final boolean enabled = visible && dataGrid.canSubmitInsertedRow() && !dataGrid.isEditing();
    e.getPresentation().setVisible(visible);
    e.getPresentation().setEnabled(enabled);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (dataGrid == null) return;
    // Nothing is rechecked here; the insertion, submit and editing checks are made only in update.
    dataGrid.submitInsertedRow();
  }
}
