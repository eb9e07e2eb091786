package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/**
 * The selected cells of a grid, as model indexes.
 */
public interface SelectionModel<Row, Column> {
  @NotNull
  ModelIndex<Row> getSelectedRow();

  @NotNull
  ModelIndex<Column> getSelectedColumn();

  @NotNull
  ModelIndexSet<Row> getSelectedRows();

  @NotNull
  ModelIndexSet<Column> getSelectedColumns();

  int getSelectedRowCount();

  int getSelectedColumnCount();
}
