package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;

/**
 * A {@code var}, {@code let} or {@code const} statement: its variables.
 */
public interface JSVarStatement extends JSStatement {
  @NotNull
  JSVariable[] getVariables();
}
