package com.intellij.database.psi;

/**
 * A module of a schema.
 */
public interface DbModuleElement extends DbElement {
}
