package com.intellij.lang.javascript.psi;

/**
 * A {@code continue} statement.
 */
public interface JSContinueStatement extends JSStatement {
}
