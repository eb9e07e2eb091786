package com.intellij.database.psi;

/**
 * A data source as an element.
 */
public interface DbDataSourceElement extends DbElement {
}
