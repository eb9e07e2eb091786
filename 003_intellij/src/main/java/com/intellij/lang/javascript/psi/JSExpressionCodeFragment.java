package com.intellij.lang.javascript.psi;


/**
 * A piece of JavaScript text, made for a place in another file.
 */
public interface JSExpressionCodeFragment extends JSFile {
}
