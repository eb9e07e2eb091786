package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A parameter of something that may be called.
 */
public interface JSParameterItem {
  JSParameterItem[] EMPTY_ARRAY = new JSParameterItem[0];

  @Nullable
  String getName();

  @Nullable
  JSType getType();

  /** The type as a function type sees the parameter. */
  @NotNull
  JSParameterTypeDecorator getTypeDecorator();

  boolean isOptional();

  boolean isRest();

  /** Its type, else that of the parameter it overrides (of the method the function overrides). */
  @Nullable
  JSType getTypeIncludingOverridden();
}
