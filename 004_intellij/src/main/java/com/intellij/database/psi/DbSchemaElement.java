package com.intellij.database.psi;

import com.intellij.database.model.info.DatabaseSchemaInfo;

import java.util.List;

/**
 * A schema of a data source.
 */
public interface DbSchemaElement extends DbGroupElement, DatabaseSchemaInfo {
  /** The catalog the schema is in. */
  @Override
  DbCatalogElement getDbParent();

  List<DbTableElement> getTables();

  List<DbModuleElement> getModules();
}
