package com.intellij.lang.javascript.psi;


/**
 * {@code this}.
 */
public interface JSThisExpression extends JSExpression {
}
