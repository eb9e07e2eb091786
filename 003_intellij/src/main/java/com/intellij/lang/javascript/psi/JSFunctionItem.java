package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Something that may be called: a function, or a function the index implies.
 */
public interface JSFunctionItem extends JSPsiElementBase {
  @Nullable
  JSType getReturnType();

  @NotNull
  JSParameterItem[] getParameters();

  boolean isGetProperty();

  boolean isSetProperty();

  /** Whether the function uses {@code arguments} (so it takes any number of arguments). */
  boolean isReferencesArguments();
}
