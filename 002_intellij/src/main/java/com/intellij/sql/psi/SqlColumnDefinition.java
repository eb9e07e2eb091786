package com.intellij.sql.psi;

import com.intellij.database.model.info.DatabaseColumnInfo;

/**
 * The definition of a column of a table or type.
 */
public interface SqlColumnDefinition extends SqlTypedDefinition, DatabaseColumnInfo {
  SqlColumnDefinition[] EMPTY_ARRAY = new SqlColumnDefinition[0];
}
