package com.intellij.database.psi;

import com.intellij.database.model.info.PsiDatabaseColumnInfo;

/**
 * A column of a table.
 */
public interface DbColumnElement extends DbElement, PsiDatabaseColumnInfo {
  /** The table element the column belongs to. */
  @Override
  DbTableElement getDbParent();

  /** The table element the column belongs to. */
  @Override
  DbTableElement getTable();
}
