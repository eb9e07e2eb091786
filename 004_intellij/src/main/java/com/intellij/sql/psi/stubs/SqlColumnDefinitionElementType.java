package com.intellij.sql.psi.stubs;

/**
 * The node type of column definitions.
 */
public class SqlColumnDefinitionElementType {
}
