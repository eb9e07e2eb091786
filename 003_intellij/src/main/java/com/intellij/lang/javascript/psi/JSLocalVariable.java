package com.intellij.lang.javascript.psi;


/**
 * A variable of a function's body.
 */
public interface JSLocalVariable extends JSVariable {
}
