package com.intellij.sql.psi;

/**
 * A WHERE clause.
 */
public interface SqlWhereClause extends SqlQueryClause {
}
