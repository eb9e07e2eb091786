package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A FROM clause.
 */
public interface SqlFromClause extends SqlQueryClause {
  /** The tables the clause reads: a reference, a join of them, a subquery. */
  @Nullable
  SqlExpression getFromExpression();
}
