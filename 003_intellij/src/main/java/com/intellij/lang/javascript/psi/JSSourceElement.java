package com.intellij.lang.javascript.psi;


/**
 * A statement or a declaration: what a file, a block or a function body is made of.
 */
public interface JSSourceElement extends JSElement {
}
