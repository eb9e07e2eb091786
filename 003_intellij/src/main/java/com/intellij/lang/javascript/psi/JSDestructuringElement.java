package com.intellij.lang.javascript.psi;


/**
 * A pattern on the left of an assignment or in a declaration, with its initializer.
 */
public interface JSDestructuringElement extends JSExpression, JSDestructuringContainer {
}
