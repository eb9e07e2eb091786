/*
 * Exposes the object and the index of a bracket access, each possibly null.
 */
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/**
 * {@code a[i]}.
 */
public interface JSIndexedPropertyAccessExpression extends JSExpression {
  @Nullable
  JSExpression getQualifier();

  @Nullable
  JSExpression getIndexExpression();
}
