// Stand-in for the host platform's Macro: a function a live template's variable may use (com.intellij.liveTemplateMacro):
// its value at the template's place for the values of its parameters, and the choices it offers there.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Macro {
  public abstract String getName();

  public abstract String getPresentableName();

  public abstract @Nullable Result calculateResult(Expression @NotNull [] params, ExpressionContext context);

  public LookupElement @Nullable [] calculateLookupItems(Expression @NotNull [] params, ExpressionContext context) {
    return null;
  }

  /** Whether the macro serves templates of that context. */
  public boolean isAcceptableInContext(TemplateContextType context) {
    return true;
  }
}
