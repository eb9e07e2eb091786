package com.intellij.sql.psi.stubs;

/**
 * The node type of column aliases.
 */
public class SqlColumnAliasDefinitionElementType {
}
