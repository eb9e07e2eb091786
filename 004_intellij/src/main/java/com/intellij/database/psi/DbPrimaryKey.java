package com.intellij.database.psi;

/**
 * The primary key of a table.
 */
public interface DbPrimaryKey extends DbTableKey {
}
