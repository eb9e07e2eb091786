package com.intellij.lang.javascript.psi;


/**
 * A loop.
 */
public interface JSLoopStatement extends JSStatement {
}
