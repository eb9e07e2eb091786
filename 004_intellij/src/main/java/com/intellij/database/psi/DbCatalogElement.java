package com.intellij.database.psi;

/**
 * A catalog of a data source.
 */
public interface DbCatalogElement extends DbElement {
}
