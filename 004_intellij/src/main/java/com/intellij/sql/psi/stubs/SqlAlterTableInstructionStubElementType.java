package com.intellij.sql.psi.stubs;

/**
 * The node type of the instructions of ALTER TABLE.
 */
public class SqlAlterTableInstructionStubElementType {
}
