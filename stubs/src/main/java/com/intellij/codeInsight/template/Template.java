// Stand-in for the host platform's Template: a live template: text segments and variables, $END$ where the caret
// goes after, and whether the inserted text is reformatted.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;

public abstract class Template {
  public abstract void addTextSegment(@NotNull String text);

  public abstract void addVariable(@NotNull String name, Expression defaultValueExpression, boolean isAlwaysStopAt);

  public abstract void setToReformat(boolean toReformat);

  public abstract boolean isToReformat();
}
