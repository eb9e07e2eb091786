package com.intellij.sql.psi;

/**
 * A parameter of a statement whose value is given when it runs: ?, :name.
 */
public interface SqlParameter extends SqlExpression {
}
