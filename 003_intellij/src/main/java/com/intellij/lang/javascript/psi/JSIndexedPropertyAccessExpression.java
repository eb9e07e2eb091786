package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/**
 * {@code a[i]}.
 */
public interface JSIndexedPropertyAccessExpression extends JSExpression {
  @Nullable
  JSExpression getQualifier();

  @Nullable
  default JSExpression getQualifier_2() {
    return getQualifier();
  }

  @Nullable
  JSExpression getIndexExpression();
}
