package com.intellij.database.psi;

/**
 * A table of a schema.
 */
public interface DbTableElement extends DbElement {
}
