package com.intellij.sql.psi.stubs;

/**
 * The node type of CREATE VIEW.
 */
public class SqlCreateViewElementType {
}
