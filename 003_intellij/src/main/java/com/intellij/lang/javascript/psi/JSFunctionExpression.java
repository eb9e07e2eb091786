package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A function used as a value.
 */
public interface JSFunctionExpression extends JSFunction, JSExpression {
  @Nullable
  @Override
  String getName();
}
