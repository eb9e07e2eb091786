package com.intellij.sql.psi;

/**
 * A GROUP BY clause.
 */
public interface SqlGroupByClause extends SqlQueryClause {
}
