package com.intellij.database.psi;

import com.intellij.database.model.info.DatabaseTableKeyInfo;

/**
 * A key or index of a table.
 */
public interface DbTableKey extends DbElement, DatabaseTableKeyInfo {
  /** The table element the key belongs to. */
  @Override
  DbTableElement getTable();
}
