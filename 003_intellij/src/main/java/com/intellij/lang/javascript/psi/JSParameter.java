package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A parameter of a function.
 */
public interface JSParameter extends JSVariable, JSParameterItem, JSImplicitElementProvider {
  JSParameter[] EMPTY_ARRAY = new JSParameter[0];

  @Nullable
  @Override
  String getName();

  @Nullable
  @Override
  JSType getType();

  /** The function whose parameter this is. */
  @Nullable
  JSFunction getDeclaringFunction();
}
