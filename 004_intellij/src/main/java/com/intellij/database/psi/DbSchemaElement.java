package com.intellij.database.psi;

import com.intellij.database.model.info.DatabaseSchemaInfo;

import java.util.List;

/**
 * A schema of a data source.
 */
public interface DbSchemaElement extends DbGroupElement, DatabaseSchemaInfo {
  List<DbTableElement> getTables();

  List<DbModuleElement> getModules();
}
