package com.intellij.lang.javascript.psi;


/**
 * A {@code try} statement.
 */
public interface JSTryStatement extends JSStatement {
}
