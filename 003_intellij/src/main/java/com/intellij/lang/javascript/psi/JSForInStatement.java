package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A {@code for (x in o)} or {@code for each (x in o)} loop.
 */
public interface JSForInStatement extends JSLoopStatement {
  /** The {@code var x} of {@code for (var x in o)}, else null. */
  @Nullable
  JSVarStatement getDeclarationStatement();

  /** The {@code x} of {@code for (x in o)}, else null. */
  @Nullable
  JSExpression getVariableExpression();

  @Nullable
  JSExpression getCollectionExpression();

  /** Whether the loop is {@code for each}. */
  boolean isForEach();
}
