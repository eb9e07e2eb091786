/*
 * Base for column-header actions. It resolves the grid from the event and passes it, along with
 * the grid's context column, to subclass hooks; with no grid the action is hidden and does
 * nothing. By default the action is shown and enabled only while that column index is valid for
 * the grid.
 */
package com.intellij.database.run.actions;

import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

import org.jetbrains.annotations.NotNull;

import static com.intellij.database.DatabaseDataKeys.DATA_GRID_KEY;

public abstract class ColumnHeaderActionBase extends DumbAwareAction {
  @Override
  public void update(final AnActionEvent e) {
    DataGrid grid = DATA_GRID_KEY.getData(e.getDataContext());
    if (grid == null) {
      e.getPresentation().setEnabledAndVisible(false);
      return;
    }
    update(e, grid, grid.getContextColumn());
  }

  @Override
  public void actionPerformed(final AnActionEvent e) {
    DataGrid grid = DATA_GRID_KEY.getData(e.getDataContext());
    if (grid == null) return;
    actionPerformed(e, grid, grid.getContextColumn());
  }

  protected void update(final AnActionEvent e, @NotNull final DataGrid grid, @NotNull final ModelIndex<Column> columnIdx) {
    e.getPresentation().setEnabledAndVisible(columnIdx.isValid(grid));
  }

  /**
   * Called only when a grid was found. The column index is passed without a validity check, so
   * implementations must not assume it is valid.
   */
  protected abstract void actionPerformed(final AnActionEvent e, @NotNull final DataGrid grid, @NotNull final ModelIndex<Column> columnIdx);
}
