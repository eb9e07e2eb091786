package com.intellij.sql.psi;

/**
 * A CREATE INDEX statement: the definition of an index of a table.
 */
public interface SqlCreateIndexStatement extends SqlCreateStatement, SqlTableKeyDefinition {
}
