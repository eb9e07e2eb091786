package com.intellij.lang.javascript.psi;

/**
 * An expression of JavaScript.
 */
public interface JSExpression extends JSElement {
  JSExpression[] EMPTY_ARRAY = new JSExpression[0];
}
