package com.intellij.lang.javascript.dialects;

/**
 * Syntax that only some dialects have.
 */
public enum JSLanguageFeature {
  /** XML literals in the code (ECMAScript for XML). */
  E4X
}
