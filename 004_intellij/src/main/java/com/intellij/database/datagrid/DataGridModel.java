package com.intellij.database.datagrid;

import com.intellij.database.model.info.DatabaseColumnInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

  /** The row of the index; null when the index is out of the rows. */
  @Nullable
  Row getRow(@NotNull ModelIndex<Row> row);

  @Nullable
  Column getColumn(@NotNull ModelIndex<Column> column);

  /** The table's column the result column shows; null when the grid has no table or no such column. */
  @Nullable
  DatabaseColumnInfo getDatabaseColumn(@NotNull Column column);

  boolean isFirstPage();

  boolean isLastPage();

  void loadFirstPage();

  void loadPreviousPage();

  void loadNextPage();

  void loadLastPage();

  void reloadCurrentPage();
}
