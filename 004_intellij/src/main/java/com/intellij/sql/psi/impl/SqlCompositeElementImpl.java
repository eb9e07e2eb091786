package com.intellij.sql.psi.impl;

/**
 * An element of an SQL tree over its node.
 */
public class SqlCompositeElementImpl {
}
