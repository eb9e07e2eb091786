package com.intellij.sql.psi;

import com.intellij.database.model.info.DatabaseForeignKeyInfo;

/**
 * A foreign key of a table.
 */
public interface SqlForeignKeyDefinition extends SqlTableKeyDefinition, DatabaseForeignKeyInfo {
}
