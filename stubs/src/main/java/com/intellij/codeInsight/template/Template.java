// Stand-in for the host platform's Template: a live template: text segments and variables, $END$ where the caret
// goes after, and whether the inserted text is reformatted.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Template {
  public abstract void addTextSegment(@NotNull String text);

  public abstract void addVariable(@NotNull String name, Expression defaultValueExpression, boolean isAlwaysStopAt);

  /** A variable whose value the expression gives (else the default value's expression). */
  public abstract void addVariable(@NotNull String name, @Nullable Expression expression, @Nullable Expression defaultValueExpression,
                                   boolean isAlwaysStopAt);

  /** Where the caret goes once the template is finished. */
  public abstract void addEndVariable();

  public abstract void setToReformat(boolean toReformat);

  public abstract boolean isToReformat();
}
