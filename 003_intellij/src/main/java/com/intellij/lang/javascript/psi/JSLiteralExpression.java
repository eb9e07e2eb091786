package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A literal: a string, number, boolean, null, regular expression.
 */
public interface JSLiteralExpression extends JSExpression, JSImplicitElementProvider {
  /** The value: a string's without its quotes, a number's, a boolean's, or null for null. */
  @Nullable
  Object getValue();

  boolean isQuotedLiteral();

  boolean isRegExpLiteral();

  boolean isNumericLiteral();

  boolean isOctalLiteral();

  boolean isBooleanLiteral();

  /** The value as the name of a property: a quoted string's text, else null. */
  @Nullable
  String getValueAsPropertyName();
}
