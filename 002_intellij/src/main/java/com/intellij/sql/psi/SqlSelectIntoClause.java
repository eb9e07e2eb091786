package com.intellij.sql.psi;

/**
 * A SELECT ... INTO clause: the variables or table the selected values go to.
 */
public interface SqlSelectIntoClause extends SqlElement {
}
