package com.intellij.database.datagrid;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A grid of query results: its model, what is selected in it, the table and query the rows came from.
 */
public interface DataGrid extends DataRequest.OwnerEx, UserDataHolder, Disposable {
  @NotNull
  JComponent getComponent();

  @NotNull
  JComponent getPreferredFocusedComponent();

  @NotNull
  DataGridModel getDataModel();

  @NotNull
  SelectionModel<DataConsumer.Row, DataConsumer.Column> getSelectionModel();

  /** The columns shown, in the order shown. */
  @NotNull
  ModelIndexSet<DataConsumer.Column> getVisibleColumns();

  boolean isEmpty();

  @NotNull
  DatabaseDialectEx getDatabaseDialect();

  @Nullable
  DatabaseTableLongInfo getDatabaseTable();

  void setDatabaseTable(@Nullable DatabaseTableLongInfo table);

  @Nullable
  String getQueryText();

  @NotNull
  ObjectFormatter getObjectFormatter();

  /** Which result set of the query the grid shows, counting from 1. */
  void setResultSetIndex(int resultSetIndex);

  void resetFilters();

  /** The panel to filter the rows with; null when the grid has none. */
  @Nullable
  JPanel createFiltersPanel();

  /** Which result set of the query the grid shows, counting from 1. */
  int getResultSetIndex();

  /** Whether the grid's rows can be changed: it shows the rows of a table. */
  boolean isEditable();

  /** Whether a cell editor is open. */
  boolean isEditing();

  /** Ends the cell editing, keeping what was typed. */
  void stopEditing();

  /** Whether the grid has no request of its own running. */
  boolean isReady();

  /** Adds a row to be inserted into the table, its cells set to what the table's columns take by themselves. */
  void insertRow();

  boolean isInsertedRow(@NotNull ModelIndex<DataConsumer.Row> row);

  boolean canSubmitInsertedRow();

  /** Inserts the added rows into the table. */
  void submitInsertedRow();

  /** Sets the cells to the value: in the table for its rows, in place for rows to be inserted. */
  void setCells(@NotNull ModelIndexSet<DataConsumer.Row> rows, @NotNull ModelIndexSet<DataConsumer.Column> columns, @Nullable Object value);

  /** The column the context is on: the selected one. */
  @NotNull
  ModelIndex<DataConsumer.Column> getContextColumn();

  boolean isFilteringSupported();

  /** Puts the text in the filter field, the caret at caretPosition (-1: at its end). */
  void setFilterText(@NotNull String text, int caretPosition);

  /** Loads the rows again, filtered by the filter field's text. */
  void applyFilter();

  boolean isSortViaOrderBySupported();

  /** Whether sorting on a column asks the database (ORDER BY) rather than sorting the rows loaded. */
  boolean isSortViaOrderBy();

  void setSortViaOrderBy(boolean sortViaOrderBy);

  /** Whether the rows are shown as columns. */
  boolean isTransposed();

  void transpose();

  /** Selects the cell and scrolls to it. */
  void showCell(@NotNull ModelIndex<DataConsumer.Row> row, @NotNull ModelIndex<DataConsumer.Column> column);

  /** The row shown at the position (from 1) as the user counts them. */
  @NotNull
  ModelIndex<DataConsumer.Row> uiRow(int uiIndex);

  /** The column shown at the position (from 1) as the user counts them. */
  @NotNull
  ModelIndex<DataConsumer.Column> uiColumn(int uiIndex);

  /** The rows shown, in the order shown. */
  @NotNull
  ModelIndexSet<DataConsumer.Row> getVisibleRows();
}
