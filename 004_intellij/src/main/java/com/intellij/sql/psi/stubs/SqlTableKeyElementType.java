package com.intellij.sql.psi.stubs;

/**
 * The node type of table keys and indexes.
 */
public class SqlTableKeyElementType<T extends com.intellij.sql.psi.SqlTableKeyDefinition> {
}
