package com.intellij.sql.psi;

/**
 * A REVOKE statement.
 */
public interface SqlRevokeStatement extends SqlStatement {
}
