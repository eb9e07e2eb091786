package com.intellij.sql.psi;

/**
 * Adjacent string literals.
 */
public interface SqlStringLiteralConcatenation extends SqlExpression {
}
