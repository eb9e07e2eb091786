package com.intellij.sql.psi;

/**
 * A WITH clause.
 */
public interface SqlWithClause extends SqlElement {
}
