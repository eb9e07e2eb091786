package com.intellij.database.editor;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.SimpleRequestBroker;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import org.jetbrains.annotations.NotNull;

/**
 * The editor of a table's file: its rows in a grid (EditorTableResultPanel) on an engine of the table's data source; a
 * cell edited there is updated in the table.
 */
public class DatabaseTableFileEditor extends TableEditorBase {
  private final DatabaseElementVirtualFileImpl myFile;
  private final EditorTableResultPanel myGrid;

  public DatabaseTableFileEditor(@NotNull Project project, @NotNull DatabaseElementVirtualFileImpl file) {
    super(project);
    myFile = file;
    DbTableElement table = file.findTable();
    DbDataSourceElement dataSource = file.findDataSource();
    LocalDataSource localDataSource = DbImplUtil.getLocalDataSource(dataSource);
    SimpleRequestBroker broker = SimpleRequestBroker.newInstance(project, file.getName());
    JdbcEngine engine = new JdbcEngine(project, broker, localDataSource, null);
    myGrid = new EditorTableResultPanel(project, broker, table);
    myGrid.putUserData(DatabaseDataKeys.DATA_SOURCE_KEY, dataSource);
    myGrid.setAutoCommit(localDataSource.isAutoCommit());
    DataGridUtil.setupProgressIndicatingAuditor(project, myGrid);
    Disposer.register(this, myGrid);
    Disposer.register(this, engine);
    myGrid.loadTableData(1);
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
