/*
 * Copies the single selected row of an editable grid into a newly inserted row, cell by cell.
 */
package com.intellij.database.run.actions;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

import org.jetbrains.annotations.NotNull;

/**
 * Adds a row to be inserted with the values of the selected row; a column whose value the database generates keeps
 * that.
 */
public class CloneRowAction extends DumbAwareAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    boolean visible = grid != null && grid.isEditable();
    e.getPresentation().setVisible(visible);
    // Hidden on read-only grids, and disabled unless a row may be added and exactly one row is
    // selected, since the copy needs one source row.
    e.getPresentation().setEnabled(visible && AddRowAction.canAddRow(grid) && grid.getSelectionModel().getSelectedRowCount() == 1);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    if (grid == null) return;
    DataConsumer.Row source = grid.getDataModel().getRow(grid.getSelectionModel().getSelectedRow());
    if (source == null) return;
    grid.insertRow();
    // The inserted row is taken to be the last one: with 5 rows before the insert, it is read at
    // index 5.
    ModelIndex<DataConsumer.Row> added = ModelIndex.forRow(grid, grid.getDataModel().getRowCount() - 1);
    DataConsumer.Row row = grid.getDataModel().getRow(added);
    if (row == null) return;
    for (DataConsumer.Column column : grid.getDataModel().getColumns()) {
      // A cell that the new row marks as GENERATED is left for the database to fill; every other
      // column gets the source's value through its own setCells call.
      if (column.getValue(row) == ReservedCellValue.GENERATED) continue;
      grid.setCells(ModelIndexSet.forRows(grid, added.value), ModelIndexSet.forColumns(grid, column.columnNum), column.getValue(source));
    }
  }
}
