package com.intellij.database.psi;

import com.intellij.database.model.info.DatabaseForeignKeyInfo;

/**
 * A foreign key of a table.
 */
public interface DbForeignKey extends DbTableKey, DatabaseForeignKeyInfo {
}
