package com.intellij.database.psi;

import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.util.IdentifierCase;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A data source as an element: the root of the elements of its database.
 */
public interface DbDataSourceElement extends DbElement, DataSourceInfo, IdentifierCase {
  @Override
  @NotNull
  DataSourceInfo getDelegate();

  @Override
  @NotNull
  List<DbTableElement> getTables();

  @Override
  @NotNull
  List<DbProcedureElement> getProcedures();

  @Override
  @NotNull
  List<DbSchemaElement> getSchemas();

  @NotNull
  List<DbCatalogElement> getCatalogs();

  @NotNull
  List<DbModuleElement> getModules();

  @Nullable
  DbTableElement findTable(String table, String schema, String catalog);

  /** Forgets the elements made from the model, which are made again when next asked for. */
  void clearCaches();
}
