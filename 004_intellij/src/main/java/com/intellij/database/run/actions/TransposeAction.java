/*
 * A toggle action that transposes the data grid found in the event's data context. It is hidden
 * when no grid is present, its checked state is read from the grid's isTransposed, and clicking it
 * calls transpose on that grid.
 */
package com.intellij.database.run.actions;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

public class TransposeAction extends ToggleAction implements DumbAware {
  @Override
  public void update(@NotNull AnActionEvent e) {
    DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
    if (dataGrid != null) {
      e.getPresentation().setEnabledAndVisible(true);
      super.update(e);
    }
    else {
      e.getPresentation().setEnabledAndVisible(false);
    }
  }

  @Override
  public boolean isSelected(AnActionEvent e) {
    DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
    return dataGrid != null && dataGrid.isTransposed();
  }

  @Override
  public void setSelected(AnActionEvent e, boolean state) {
    DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
    // The requested state argument is not used; only transpose is called on the grid.
    if (dataGrid != null) dataGrid.transpose();
  }
}
