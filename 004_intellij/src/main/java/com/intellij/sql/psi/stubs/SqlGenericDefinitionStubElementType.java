package com.intellij.sql.psi.stubs;

/**
 * The node type of CREATE statements of any kind of object.
 */
public class SqlGenericDefinitionStubElementType {
}
