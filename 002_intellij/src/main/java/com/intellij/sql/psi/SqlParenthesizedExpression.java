package com.intellij.sql.psi;

/**
 * An expression in parentheses, or a list of them: (a) or (a, b, c).
 */
public interface SqlParenthesizedExpression extends SqlExpressionList {
}
