package com.intellij.sql.psi;

/**
 * A JDBC escape call of a procedure: {call p(...)}.
 */
public interface JdbcProcedureCall extends SqlElement {
}
