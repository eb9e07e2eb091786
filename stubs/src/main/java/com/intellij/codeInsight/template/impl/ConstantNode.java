// Stand-in for the host platform's ConstantNode: a template variable's fixed value.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConstantNode extends Expression {
  private final String myValue;

  /**
   * Only a text value is taken here; the platform's ConstantNode also accepts a Result.
   */
  public ConstantNode(@NotNull String value) {
    myValue = value;
  }

  @Override
  public @NotNull Result calculateResult(@Nullable ExpressionContext context) {
    return new TextResult(myValue);
  }
}
