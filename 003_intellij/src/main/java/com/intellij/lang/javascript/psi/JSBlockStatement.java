package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;

/**
 * Statements in braces: a block, or the body of a function.
 */
public interface JSBlockStatement extends JSStatement {
  @NotNull
  JSStatement[] getStatements();
}
