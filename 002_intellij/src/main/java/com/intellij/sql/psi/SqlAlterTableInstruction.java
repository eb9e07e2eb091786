package com.intellij.sql.psi;

/**
 * One instruction of an ALTER TABLE statement.
 */
public interface SqlAlterTableInstruction extends SqlElement {
}
