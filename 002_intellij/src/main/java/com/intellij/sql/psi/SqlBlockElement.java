package com.intellij.sql.psi;

/**
 * A block of statements.
 */
public interface SqlBlockElement extends SqlElement {
}
