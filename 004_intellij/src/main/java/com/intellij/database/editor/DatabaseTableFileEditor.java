/*
 * Shows a database table's rows in an editable grid and moves to rows on navigation. The
 * constructor finds the table and data source from the virtual file, builds a JDBC engine and the
 * grid on one request broker, and starts loading data. navigateTo either filters the grid by a
 * WHERE condition built from the descriptor's names and values, or waits for the first load and
 * shows the first loaded row whose cells match as text.
 */
package com.intellij.database.editor;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.SimpleRequestBroker;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.fileEditor.NavigatableFileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Disposer;
import com.intellij.pom.Navigatable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The editor of a table's file: its rows in a grid (EditorTableResultPanel) on an engine of the table's data source; a
 * cell edited there is updated in the table. Navigated to by an OpenTableFileDescriptor with values, it selects the
 * first row that holds them, or shows only those rows (the grid's filter).
 */
public class DatabaseTableFileEditor extends TableEditorBase implements NavigatableFileEditor {
  private final DatabaseElementVirtualFileImpl myFile;
  private final EditorTableResultPanel myGrid;
  /**
   * Done when the load started in the constructor finishes; navigateTo waits on it before
   * searching rows.
   */
  private final ActionCallback myLoaded;

  public DatabaseTableFileEditor(@NotNull Project project, @NotNull DatabaseElementVirtualFileImpl file) {
    super(project);
    myFile = file;
    DbTableElement table = file.findTable();
    DbDataSourceElement dataSource = file.findDataSource();
    LocalDataSource localDataSource = DbImplUtil.getLocalDataSource(dataSource);
    // The engine and the grid are built on this same broker, which is named after the file.
    SimpleRequestBroker broker = SimpleRequestBroker.newInstance(project, file.getName());
    JdbcEngine engine = new JdbcEngine(project, broker, localDataSource, null);
    myGrid = new EditorTableResultPanel(project, broker, table);
    myGrid.putUserData(DatabaseDataKeys.DATA_SOURCE_KEY, dataSource);
    myGrid.setAutoCommit(localDataSource.isAutoCommit());
    DataGridUtil.setupProgressIndicatingAuditor(project, myGrid);
    // Grid and engine, registered under this editor, are disposed with it, since
    // TableEditorBase.dispose() itself does nothing.
    Disposer.register(this, myGrid);
    Disposer.register(this, engine);
    myLoaded = myGrid.loadTableData(1);
  }

  @Override
  public boolean canNavigateTo(@NotNull Navigatable navigatable) {
    // A plain OpenTableFileDescriptor has null values, so only a descriptor that carries values is
    // accepted.
    return navigatable instanceof OpenTableFileDescriptor && ((OpenTableFileDescriptor)navigatable).getValues() != null;
  }

  @Override
  public void navigateTo(@NotNull Navigatable navigatable) {
    OpenTableFileDescriptor descriptor = (OpenTableFileDescriptor)navigatable;
    List<String> names = Arrays.asList(descriptor.getColumnNames());
    List<Object> values = Arrays.asList(descriptor.getValues());
    // In rows-only mode the names and values become a WHERE condition in the grid's dialect, which
    // is set as the filter and applied; no row is searched.
    if (descriptor.isRowsOnly()) {
      DatabaseDialectEx dialect = myGrid.getDatabaseDialect();
      String condition = DbImplUtil.composeWhereCondition(DbImplUtil.createBuilderForUIExec(dialect), names, values, null, dialect).getStatement();
      myGrid.setFilterText(condition, -1);
      myGrid.applyFilter();
      return;
    }
    // Only rows already in the model are searched, and nothing is selected if none matches. For
    // example, names [id] and values [42] show the first row whose id cell reads 42, at the first
    // named column.
    myLoaded.doWhenDone(() -> {
      for (int row = 0; row < myGrid.getDataModel().getRowCount(); row++) {
        ModelIndex<DataConsumer.Row> index = ModelIndex.forRow(myGrid, row);
        if (holds(index, names, values)) {
          myGrid.showCell(index, DataGridUtil.findColumn(myGrid, names.get(0)));
          return;
        }
      }
    });
  }

  /** Whether the row holds the values in the columns named (compared as text: a key's columns may differ in type). */
  private boolean holds(@NotNull ModelIndex<DataConsumer.Row> row, @NotNull List<String> names, @NotNull List<Object> values) {
    for (int i = 0; i < names.size(); i++) {
      Object value = myGrid.getDataModel().getValueAt(row, DataGridUtil.findColumn(myGrid, names.get(i)));
      // Comparing as text lets the Integer 42 match a cell holding the Long 42, and String.valueOf
      // turns null into "null", so a null value matches a null cell.
      if (!String.valueOf(values.get(i)).equals(String.valueOf(value))) return false;
    }
    return true;
  }

  @NotNull
  public DatabaseElementVirtualFileImpl getFile() {
    return myFile;
  }

  @NotNull
  @Override
  public DataGrid getDataGrid() {
    return myGrid;
  }
}
