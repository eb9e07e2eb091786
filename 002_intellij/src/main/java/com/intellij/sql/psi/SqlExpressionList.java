package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * A list of expressions.
 */
public interface SqlExpressionList extends SqlExpression {
  /** The expressions of the list, in order. */
  @NotNull
  List<SqlExpression> getExpressionList();
}
