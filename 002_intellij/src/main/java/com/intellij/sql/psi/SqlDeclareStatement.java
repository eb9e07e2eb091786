package com.intellij.sql.psi;

/**
 * A DECLARE statement of variables.
 */
public interface SqlDeclareStatement extends SqlStatement {
}
