package com.intellij.sql.psi;

/**
 * A clause of a statement or expression (FROM, WHERE, USING, ON, ...).
 */
public interface SqlClause extends SqlElement {
}
