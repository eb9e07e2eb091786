package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A query: a SELECT with its clauses.
 */
public interface SqlQueryExpression extends SqlExpression {
  @Nullable
  SqlSelectClause getSelectClause();

  @Nullable
  SqlTableExpression getTableExpression();
}
