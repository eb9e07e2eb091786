package com.intellij.sql.psi.stubs;

/**
 * The stub of a named SQL element: its name.
 */
public class SqlNamedElementStub<T extends com.intellij.sql.psi.SqlElement> {
}
