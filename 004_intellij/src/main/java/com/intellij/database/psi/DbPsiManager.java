package com.intellij.database.psi;

/**
 * Keeps the data source elements of one kind of data sources of a project.
 */
public interface DbPsiManager {
}
