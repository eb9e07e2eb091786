package com.intellij.sql.psi;

/**
 * A CREATE SCHEMA statement.
 */
public interface SqlCreateSchemaStatement extends SqlCreateStatement {
}
