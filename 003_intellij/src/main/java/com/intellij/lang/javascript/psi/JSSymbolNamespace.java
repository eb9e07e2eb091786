package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.types.JSContext;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

/**
 * The namespace a symbol is in, as the index evaluates it.
 */
public interface JSSymbolNamespace {
  @Nullable
  JSQualifiedName getQualifiedName();

  @NotNull
  JSContext getJSContext();

  boolean isExplicitlyDeclared();
}
