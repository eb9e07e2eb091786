package com.intellij.lang.javascript.psi.types;

import org.jetbrains.annotations.NotNull;

/**
 * The context a named type is made in: the static side, the instances, or not known. Any context but INSTANCE comes
 * from a declaration.
 */
public enum JSTypeContext {
  STATIC, INSTANCE, UNKNOWN;

  @NotNull
  public JSContext toJSContext() {
    return this == STATIC ? JSContext.STATIC : this == INSTANCE ? JSContext.INSTANCE : JSContext.UNKNOWN;
  }

  @NotNull
  public static JSTypeContext fromJSContext(@NotNull JSContext context) {
    return context == JSContext.STATIC ? STATIC : context == JSContext.INSTANCE ? INSTANCE : UNKNOWN;
  }
}
