package com.intellij.lang.javascript.psi;


/**
 * A {@code switch} statement.
 */
public interface JSSwitchStatement extends JSStatement {
}
