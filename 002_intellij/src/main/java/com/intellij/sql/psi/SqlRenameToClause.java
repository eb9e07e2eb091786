package com.intellij.sql.psi;

/**
 * A RENAME TO clause of an ALTER statement: the new name of the altered object.
 */
public interface SqlRenameToClause extends SqlSynonymDefinition {
}
