package com.intellij.database.psi;

/**
 * A schema of a data source.
 */
public interface DbSchemaElement extends DbElement {
}
