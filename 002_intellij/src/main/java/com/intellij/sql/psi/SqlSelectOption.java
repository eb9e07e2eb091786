package com.intellij.sql.psi;

/**
 * An option of a SELECT clause, such as DISTINCT.
 */
public interface SqlSelectOption extends SqlElement {
}
