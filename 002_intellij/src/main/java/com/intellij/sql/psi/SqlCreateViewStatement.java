package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A CREATE VIEW statement.
 */
public interface SqlCreateViewStatement extends SqlCreateStatement {
  /** The query the view shows. */
  @Nullable
  SqlQueryExpression getQueryExpression();
}
