package com.intellij.lang.javascript.psi;

/**
 * A {@code break} statement.
 */
public interface JSBreakStatement extends JSStatement {
}
