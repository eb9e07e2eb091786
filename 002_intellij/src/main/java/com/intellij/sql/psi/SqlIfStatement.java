package com.intellij.sql.psi;

/**
 * An IF statement.
 */
public interface SqlIfStatement extends SqlStatement {
}
