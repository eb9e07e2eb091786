package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A join of two tables.
 */
public interface SqlJoinExpression extends SqlExpression {
  @Nullable
  SqlExpression getLOperand();

  @Nullable
  SqlExpression getROperand();

  /** The row of the columns of its sources. */
  @NotNull
  @Override
  SqlTableType getSqlType();
}
