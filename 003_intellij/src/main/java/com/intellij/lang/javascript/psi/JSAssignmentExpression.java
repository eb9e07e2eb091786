package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/**
 * An assignment.
 */
public interface JSAssignmentExpression extends JSBinaryExpression {
  /** The left side, when it is a definition. */
  @Nullable
  JSDefinitionExpression getDefinitionExpression();
}
