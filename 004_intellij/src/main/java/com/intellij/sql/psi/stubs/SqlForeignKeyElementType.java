package com.intellij.sql.psi.stubs;

/**
 * The node type of foreign keys.
 */
public class SqlForeignKeyElementType {
}
