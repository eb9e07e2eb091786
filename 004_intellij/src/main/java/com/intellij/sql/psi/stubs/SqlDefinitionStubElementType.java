package com.intellij.sql.psi.stubs;

/**
 * The node type of the definitions of database objects.
 */
public class SqlDefinitionStubElementType {
}
