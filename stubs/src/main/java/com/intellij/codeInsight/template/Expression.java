// Stand-in for the host platform's Expression: what a live template's variable is filled with.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.Nullable;

public abstract class Expression {
  /** The text the variable takes when the template starts. */
  public abstract @Nullable String calculateResult();
}
