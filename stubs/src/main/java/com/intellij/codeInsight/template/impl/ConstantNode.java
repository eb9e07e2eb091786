// Stand-in for the host platform's ConstantNode: a template variable's fixed value.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import org.jetbrains.annotations.NotNull;

public class ConstantNode extends Expression {
  private final String myValue;

  public ConstantNode(@NotNull String value) {
    myValue = value;
  }

  @Override
  public @NotNull String calculateResult() {
    return myValue;
  }
}
