package com.intellij.sql.psi;

/**
 * A clause of a query: SELECT, FROM, WHERE, GROUP BY, HAVING or ORDER BY.
 */
public interface SqlQueryClause extends SqlClause {
}
