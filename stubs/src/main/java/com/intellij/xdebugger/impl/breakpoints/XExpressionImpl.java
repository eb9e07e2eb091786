// Stand-in for the host platform's XExpressionImpl: an expression with its language and mode.
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.lang.Language;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.evaluation.EvaluationMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XExpressionImpl implements XExpression {
  private final String myExpression;

  /**
   * Only the text is kept; the platform's XExpressionImpl also keeps and returns the language,
   * custom info and mode.
   */
  public XExpressionImpl(@NotNull String expression, @Nullable Language language, @Nullable String customInfo, @NotNull EvaluationMode mode) {
    myExpression = expression;
  }

  @Override
  public @NotNull String getExpression() {
    return myExpression;
  }

  @Override
  public String toString() {
    return myExpression;
  }
}
