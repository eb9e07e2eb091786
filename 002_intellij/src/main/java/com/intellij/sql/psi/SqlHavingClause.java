package com.intellij.sql.psi;

/**
 * A HAVING clause.
 */
public interface SqlHavingClause extends SqlQueryClause {
}
