package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A loop.
 */
public interface JSLoopStatement extends JSStatement {
  /** The condition that keeps the loop going; null where the loop has none. */
  @Nullable
  default JSExpression getCondition() {
    return null;
  }
}
