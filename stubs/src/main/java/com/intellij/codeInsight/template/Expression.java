// Stand-in for the host platform's Expression: what gives a template's variable its value (and the choices offered).
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.Nullable;

public abstract class Expression {
  public abstract @Nullable Result calculateResult(@Nullable ExpressionContext context);

  public @Nullable Result calculateQuickResult(@Nullable ExpressionContext context) {
    return calculateResult(context);
  }

  public LookupElement @Nullable [] calculateLookupItems(@Nullable ExpressionContext context) {
    return LookupElement.EMPTY_ARRAY;
  }

  /** The text the variable takes when the template starts. */
  public @Nullable String calculateResult() {
    Result result = calculateResult(null);
    return result == null ? null : result.toString();
  }
}
