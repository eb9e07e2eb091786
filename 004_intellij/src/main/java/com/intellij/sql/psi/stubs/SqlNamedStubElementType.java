package com.intellij.sql.psi.stubs;

/**
 * The node type of named SQL elements, whose stubs keep the name.
 */
public abstract class SqlNamedStubElementType<T extends com.intellij.sql.psi.SqlElement> {
}
