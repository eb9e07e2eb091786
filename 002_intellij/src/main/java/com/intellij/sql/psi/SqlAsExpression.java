package com.intellij.sql.psi;

/**
 * An expression with an alias: expr AS name.
 */
public interface SqlAsExpression extends SqlExpression {
}
