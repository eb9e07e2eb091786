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
}
