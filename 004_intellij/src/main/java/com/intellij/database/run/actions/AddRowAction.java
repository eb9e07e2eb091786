/*
 * Adds a new row to the editable data grid found in the action's data context and then puts
 * keyboard focus back on that grid. update shows the action only for editable grids and enables it
 * only when the public static canAddRow check passes. actionPerformed does the insert itself.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.util.Condition;
import com.intellij.util.containers.ContainerUtil;

import icons.DatabaseIcons;

import java.awt.event.KeyEvent;

import org.jetbrains.annotations.Nullable;

public class AddRowAction extends DumbAwareAction {
  public AddRowAction() {
    super(null, null, DatabaseIcons.AddRow);
  }

  @Override
  public void update(AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    // Visibility depends only on editability, so a read-only grid hides the action, while a grid
    // that is not ready merely greys it out.
    final boolean visible = dataGrid != null && dataGrid.isEditable();
    boolean enabled = visible && canAddRow(dataGrid);

    // While a cell is being edited, a keyboard-triggered invocation is disabled, so a shortcut
    // typed during cell editing does not insert a row; a mouse click still can.
    if (enabled && dataGrid.isEditing()) {
      enabled = !(e.getInputEvent() instanceof KeyEvent);
    }

    e.getPresentation().setEnabled(enabled);
    e.getPresentation().setVisible(visible);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (dataGrid != null) {
      dataGrid.insertRow();
      DataGridUtil.focusDataGrid(e.getDataContext());
    }
  }

  public static boolean canAddRow(@Nullable final DataGrid dataGrid) {
    // A grid with zero columns has nothing to fill, so it can never take a row.
    boolean canAddRow = dataGrid != null && dataGrid.isEditable() && dataGrid.isReady() && dataGrid.getDataModel().getColumnCount() != 0;
    // Table metadata is fetched only when the basic checks pass; with no known table, those checks
    // alone decide.
    final DatabaseTableLongInfo table = canAddRow ? dataGrid.getDatabaseTable() : null;

    if (canAddRow && table != null) {
      // a row cannot be added if some required column is missing from the grid
      return ContainerUtil.find(table.getColumns(), new Condition<DatabaseColumnInfo>() {
        @Override
        public boolean value(DatabaseColumnInfo columnInfo) {
          // A column blocks insertion only when all four hold: it is absent from the grid, it is
          // not auto-increment, it has no default and it is NOT NULL. For example, a hidden NOT
          // NULL column with no default is found, and the method returns false.
          return
            !DataGridUtil.findColumn(dataGrid, columnInfo.getName()).isValid(dataGrid) &&
            !columnInfo.isAutoIncrement() &&
            columnInfo.getDefault() == null &&
            !columnInfo.isNullable();
        }
      }) == null;
    }

    return canAddRow;
  }

}
