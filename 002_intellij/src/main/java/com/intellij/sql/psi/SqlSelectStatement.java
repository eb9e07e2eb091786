/*
 * Models a SELECT statement whose query expression may be absent.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A SELECT statement.
 */
public interface SqlSelectStatement extends SqlStatement {
  @Nullable
  SqlQueryExpression getQueryExpression();
}
