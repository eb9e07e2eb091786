package com.intellij.database;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.ide.dnd.DnDTarget;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.util.Key;

/**
 * The keys of the database data that components and files carry.
 */
public class DatabaseDataKeys {
  /** The grid a component belongs to. */
  public static final DataKey<DataGrid> DATA_GRID_KEY = DataKey.create("DATA_GRID_KEY");
  /** The database elements of the project the database view shows. */
  public static final DataKey<DbPsiFacade> DB_PSI_FACADE = DataKey.create("DB_PSI_FACADE");
  /** The data source a file or grid was opened for. */
  public static final Key<DbDataSourceElement> DATA_SOURCE_KEY = Key.create("DATA_SOURCE_KEY");
  /** Where things dragged onto an element are dropped. */
  public static final Key<DnDTarget> DND_TARGET_KEY = Key.create("DND_TARGET_KEY");

  private DatabaseDataKeys() {
  }
}
