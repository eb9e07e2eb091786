package com.intellij.sql.psi;

import com.intellij.database.model.info.PsiDatabaseColumnInfo;

import org.jetbrains.annotations.Nullable;

/**
 * The definition of a column of a table or type.
 */
public interface SqlColumnDefinition extends SqlTypedDefinition, PsiDatabaseColumnInfo {
  SqlColumnDefinition[] EMPTY_ARRAY = new SqlColumnDefinition[0];

  /** The PRIMARY KEY constraint of the column itself; null when it has none. */
  @Nullable
  SqlTableKeyDefinition getPrimaryKey();
}
