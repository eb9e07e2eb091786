package com.intellij.sql.psi;

/**
 * A CREATE statement: the definition of a database object.
 */
public interface SqlCreateStatement extends SqlStatement, SqlDefinition {
}
