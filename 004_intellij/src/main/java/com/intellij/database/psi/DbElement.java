package com.intellij.database.psi;

/**
 * An element of a data source's database.
 */
public interface DbElement {
}
