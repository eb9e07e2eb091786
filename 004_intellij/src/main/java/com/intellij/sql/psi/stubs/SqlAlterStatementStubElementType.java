package com.intellij.sql.psi.stubs;

/**
 * The node type of the ALTER statements of one kind of object.
 */
public class SqlAlterStatementStubElementType {
}
