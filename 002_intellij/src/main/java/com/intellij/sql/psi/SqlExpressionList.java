package com.intellij.sql.psi;

/**
 * A list of expressions.
 */
public interface SqlExpressionList extends SqlExpression {
}
