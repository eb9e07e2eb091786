package com.intellij.sql.psi;

import java.util.List;

/**
 * A CREATE TABLE statement.
 */
public interface SqlCreateTableStatement extends SqlCreateStatement {
  /** The primary keys the statement declares, in its columns or apart. */
  List<SqlTableKeyDefinition> getDeclaredPrimaryKeys();
}
