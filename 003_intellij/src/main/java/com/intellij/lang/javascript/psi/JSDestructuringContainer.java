package com.intellij.lang.javascript.psi;


/**
 * A destructuring pattern: an object or array pattern.
 */
public interface JSDestructuringContainer extends JSElement {
  JSDestructuringContainer[] EMPTY_ARRAY = new JSDestructuringContainer[0];
}
