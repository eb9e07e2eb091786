package com.intellij.sql.psi;

/**
 * A SELECT statement.
 */
public interface SqlSelectStatement extends SqlStatement {
}
