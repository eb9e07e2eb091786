package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;

/**
 * The parameters of a function.
 */
public interface JSParameterList extends JSElement {
  @NotNull
  JSParameter[] getParameters();
}
