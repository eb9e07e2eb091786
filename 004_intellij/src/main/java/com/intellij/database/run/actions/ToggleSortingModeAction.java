/*
 * Toggle for whether the data grid sorts via ORDER BY; the grid holds the state, and the action
 * only reads and writes it.
 */
package com.intellij.database.run.actions;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.DumbAware;

public class ToggleSortingModeAction extends ToggleAction implements DumbAware {

  public ToggleSortingModeAction() {
    super("Sort via ORDER BY");
  }

  @Override
  public boolean isSelected(AnActionEvent e) {
    final DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
    // isSelected also updates the presentation. It hides the toggle when no grid is found or the
    // grid does not support ORDER BY sorting.
    e.getPresentation().setEnabledAndVisible(dataGrid != null && dataGrid.isSortViaOrderBySupported());
    return dataGrid != null && dataGrid.isSortViaOrderBy();
  }

  @Override
  public void setSelected(AnActionEvent e, boolean state) {
    final DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
    // The change is dropped when there is no grid or the grid does not support ORDER BY sorting.
    if (dataGrid != null && dataGrid.isSortViaOrderBySupported()) {
      dataGrid.setSortViaOrderBy(state);
    }
  }
}
