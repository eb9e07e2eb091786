package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A CREATE TYPE statement.
 */
public interface SqlCreateTypeStatement extends SqlCreateStatement {
  /** The type the statement defines, when it is a row of fields. */
  @Nullable
  SqlTableType getSqlType();
}
