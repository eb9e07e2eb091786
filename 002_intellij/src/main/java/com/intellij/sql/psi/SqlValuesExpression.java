package com.intellij.sql.psi;

import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

/**
 * VALUES with its rows: VALUES (1, 'a'), (2, 'b').
 */
public interface SqlValuesExpression extends SqlExpression {
  /** Gives the processor each row in order until it returns false; false then. */
  boolean processExpressions(@NotNull Processor<SqlExpression> processor);
}
