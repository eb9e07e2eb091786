// Stand-in for the host platform's Variable: a variable of a live template: its name, the expression of its value,
// the default value's text and whether the caret stops at it.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Variable {
  private final String myName;
  private final Expression myExpression;
  private String myDefaultValueString;
  private boolean myAlwaysStopAt;

  public Variable(@NotNull String name, @Nullable Expression expression, @Nullable String defaultValueString, boolean alwaysStopAt) {
    myName = name;
    myExpression = expression;
    myDefaultValueString = defaultValueString;
    myAlwaysStopAt = alwaysStopAt;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @Nullable Expression getExpression() {
    return myExpression;
  }

  public @Nullable String getDefaultValueString() {
    return myDefaultValueString;
  }

  /** The text of the value the variable starts with when the template has no expression for it: a quoted string ("\"x\"") or a name. */
  public void setDefaultValueString(@Nullable String defaultValueString) {
    myDefaultValueString = defaultValueString;
  }

  public boolean isAlwaysStopAt() {
    return myAlwaysStopAt;
  }

  public void setAlwaysStopAt(boolean alwaysStopAt) {
    myAlwaysStopAt = alwaysStopAt;
  }

  /**
   * The value the variable takes: what the user types for it, else its expression's result, else its default value
   * (unquoted when quoted). The stand-in's user types the value of -Dhost.template.NAME for the variable NAME.
   */
  @NotNull String value() {
    String typed = System.getProperty("host.template." + myName);
    if (typed != null) return typed;
    String result = myExpression == null ? null : myExpression.calculateResult();
    if (result != null) return result;
    String text = myDefaultValueString == null ? "" : myDefaultValueString;
    return text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1) : text;
  }
}
