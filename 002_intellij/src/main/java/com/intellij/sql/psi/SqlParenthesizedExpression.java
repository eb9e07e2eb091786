package com.intellij.sql.psi;

/**
 * An expression in parentheses.
 */
public interface SqlParenthesizedExpression extends SqlExpression {
}
