package com.intellij.lang.javascript.psi;


/**
 * A {@code throw} statement.
 */
public interface JSThrowStatement extends JSStatement {
}
