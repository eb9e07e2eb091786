package com.intellij.database.psi;

import com.intellij.database.model.info.DatabaseForeignKeyInfo;

/**
 * A foreign key of a table.
 */
public interface DbForeignKey extends DbTableKey, DatabaseForeignKeyInfo {
  /** The element of the table the key refers to; null when its data source has none. */
  @Override
  DbTableElement getRefTable();
}
