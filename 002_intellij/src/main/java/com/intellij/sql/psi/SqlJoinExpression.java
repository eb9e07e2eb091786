package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A join of two tables.
 */
public interface SqlJoinExpression extends SqlExpression {
  @Nullable
  SqlExpression getLOperand();

  @Nullable
  SqlExpression getROperand();
}
