package com.intellij.sql.psi.stubs;

/**
 * The node type of CREATE TABLE.
 */
public class SqlCreateTableElementType {
}
