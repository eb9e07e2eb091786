package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A CREATE VIEW statement.
 */
public interface SqlCreateViewStatement extends SqlCreateStatement {
  /** The query the view shows. */
  @Nullable
  SqlQueryExpression getQueryExpression();

  /** The expression the view shows: its query. */
  @Nullable
  SqlExpression getExpression();

  /** The names the view gives its columns; empty when it names none. */
  @NotNull
  SqlColumnAliasDefinition[] getColumnAliases();
}
