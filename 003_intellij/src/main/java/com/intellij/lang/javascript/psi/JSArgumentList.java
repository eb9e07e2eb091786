package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;

/**
 * The arguments of a call.
 */
public interface JSArgumentList extends JSElement {
  @NotNull
  JSExpression[] getArguments();
}
