/*
 * Base for grid actions that write one reserved cell value into every selected cell. A subclass
 * supplies the value and decides through canSetValue which database columns accept it. update
 * shows the action only when every selected column passes that test, and actionPerformed writes
 * the value across the whole selection. The two nested subclasses cover the null and default
 * values.
 */
package com.intellij.database.run.actions;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridModel;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.SelectionModel;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.Condition;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public abstract class SetValueAction extends AnAction implements DumbAware {
  private final ReservedCellValue myValue;

  protected SetValueAction(ReservedCellValue value) {
    myValue = value;
  }

  /**
   * Enabled and visible only for an editable, ready grid with at least one selected row and
   * column, all of whose selected columns are assignable; otherwise the action is hidden.
   */
  @Override
  public void update(@NotNull final AnActionEvent e) {
    final DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    if (grid != null && grid.isEditable() && grid.isReady()) {
      final SelectionModel<DataConsumer.Row, DataConsumer.Column> selectionModel = grid.getSelectionModel();
      e.getPresentation().setEnabledAndVisible(selectionModel.getSelectedRowCount() >= 1 && selectionModel.getSelectedColumnCount() >= 1 && areSelectedColumnsAssignable(grid));
    }
    else {
      e.getPresentation().setEnabledAndVisible(false);
    }
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    final DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    if (grid != null) {
      // Stops any active cell editor before setCells writes the value into every selected row and
      // column. Assignability is not checked again here, only in update.
      grid.stopEditing();
      grid.setCells(grid.getSelectionModel().getSelectedRows(), grid.getSelectionModel().getSelectedColumns(), myValue);
    }
  }

  protected abstract boolean canSetValue(@NotNull final DatabaseColumnInfo columnInfo);

  public ReservedCellValue getValue() {
    return myValue;
  }

  /**
   * Searches the selected columns for one that rejects the value: a column without database column
   * info, one that is not updatable, or one refused by canSetValue. Returns true only when no such
   * column is found.
   */
  private boolean areSelectedColumnsAssignable(@NotNull DataGrid grid) {
    final SelectionModel<DataConsumer.Row, DataConsumer.Column> selectionModel = grid.getSelectionModel();
    final DataGridModel dataModel = grid.getDataModel();
    final Condition<ModelIndex<DataConsumer.Column>> notAssignable = new Condition<ModelIndex<DataConsumer.Column>>() {
      @Override
      public boolean value(ModelIndex<DataConsumer.Column> columnIdx) {
        final DataConsumer.Column column = dataModel.getColumn(columnIdx);
        final DatabaseColumnInfo columnInfo = dataModel.getDatabaseColumn(column);
        return columnInfo == null || !columnInfo.isUpdatable() || !canSetValue(columnInfo);
      }
    };
    return ContainerUtil.find(selectionModel.getSelectedColumns().asList(), notAssignable) == null;
  }

  public static class SetNullAction extends SetValueAction {
    public SetNullAction() {
      super(ReservedCellValue.NULL);
    }

    @Override
    protected boolean canSetValue(@NotNull DatabaseColumnInfo columnInfo) {
      // NULL is offered only for nullable columns.
      return columnInfo.isNullable();
    }
  }

  public static class SetDefaultAction extends SetValueAction {
    public SetDefaultAction() {
      super(ReservedCellValue.DEFAULT);
    }

    @Override
    protected boolean canSetValue(@NotNull DatabaseColumnInfo columnInfo) {
      // DEFAULT is offered only for columns that declare a default value.
      return columnInfo.getDefault() != null;
    }
  }
}
