package com.intellij.database.datagrid;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The rows and columns a grid shows; it is filled as a consumer of the grid's requests.
 */
public interface DataGridModel extends DataConsumer {
  @NotNull
  List<Column> getColumns();

  @NotNull
  List<Row> getRows();

  int getRowCount();

  int getColumnCount();

  /** The number of rows the last result had in all, which may exceed the rows loaded. */
  int getCurrentTotal();

  Object getValueAt(@NotNull ModelIndex<Row> row, @NotNull ModelIndex<Column> column);
}
