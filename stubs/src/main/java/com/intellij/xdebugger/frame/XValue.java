// Stand-in for the host platform's XValue: a value of the debugged program (a variable, an expression's result).
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class XValue extends XValueContainer {
  /** Presents the value in the node (at once or later). */
  public abstract void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place);

  /** The expression that evaluates to this value in its frame, or null when there is none. */
  public @Nullable String getEvaluationExpression() {
    return null;
  }

  public @Nullable XValueModifier getModifier() {
    return null;
  }
}
