package com.intellij.sql.psi;

/**
 * A RETURNING clause: the values a data-changing statement gives back.
 */
public interface SqlReturningClause extends SqlElement {
}
