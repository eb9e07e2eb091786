package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The table expression of a query: its FROM, WHERE, GROUP BY and HAVING.
 */
public interface SqlTableExpression extends SqlExpression {
  @Nullable
  SqlFromClause getFromClause();

  @Nullable
  SqlGroupByClause getGroupByClause();

  @Nullable
  SqlHavingClause getHavingClause();

  /** The row of the columns of its sources. */
  @NotNull
  @Override
  SqlTableType getSqlType();
}
