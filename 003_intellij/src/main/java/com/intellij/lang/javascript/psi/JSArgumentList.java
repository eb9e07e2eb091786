package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;

/**
 * The arguments of a call.
 */
public interface JSArgumentList extends JSElement {
  @NotNull
  JSExpression[] getArguments();

  /** Whether an argument is spread ({@code f(...args)}), which passes any number of arguments. */
  boolean hasSpreadElement();
}
