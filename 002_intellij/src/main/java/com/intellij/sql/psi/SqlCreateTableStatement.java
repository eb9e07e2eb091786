package com.intellij.sql.psi;

import com.intellij.database.model.info.PsiDatabaseTableLongInfo;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * A CREATE TABLE statement: the table it defines, with its columns.
 */
public interface SqlCreateTableStatement extends SqlCreateStatement, PsiDatabaseTableLongInfo {
  /** The primary keys the statement declares, in its columns or apart. */
  List<SqlTableKeyDefinition> getDeclaredPrimaryKeys();

  /** The column definitions of the statement. */
  @NotNull
  @Override
  List<? extends SqlColumnDefinition> getColumns();
}
