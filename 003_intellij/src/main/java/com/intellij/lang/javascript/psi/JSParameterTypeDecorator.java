package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A parameter as a function type sees it.
 */
public interface JSParameterTypeDecorator {
  @Nullable
  JSType getType();

  boolean isOptional();

  boolean isRest();

  boolean isExplicitlyDeclared();
}
