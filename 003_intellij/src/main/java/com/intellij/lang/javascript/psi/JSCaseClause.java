package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A {@code case} or {@code default} clause of a switch.
 */
public interface JSCaseClause extends JSElement {
  /** The expression after {@code case}; null for {@code default}. */
  @Nullable
  JSExpression getCaseExpression();
}
