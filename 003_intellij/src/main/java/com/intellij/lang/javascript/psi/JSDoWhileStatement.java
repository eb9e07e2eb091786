package com.intellij.lang.javascript.psi;

/**
 * A {@code do ... while} statement.
 */
public interface JSDoWhileStatement extends JSStatement {
}
