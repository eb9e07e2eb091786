package com.intellij.lang.javascript.psi.types;

/**
 * Whether a name stands for the static side of a type (the constructor, the namespace) or for its instances.
 */
public enum JSContext {
  STATIC, INSTANCE, UNKNOWN
}
