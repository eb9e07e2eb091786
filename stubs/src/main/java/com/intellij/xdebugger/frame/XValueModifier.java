// Stand-in for the host platform's XValueModifier: sets a value of the debugged program to an expression's.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XExpression;
import org.jetbrains.annotations.NotNull;

public abstract class XValueModifier {
  public abstract void setValue(@NotNull String expression, @NotNull XModificationCallback callback);

  public void setValue(@NotNull XExpression expression, @NotNull XModificationCallback callback) {
    setValue(expression.getExpression(), callback);
  }

  public interface XModificationCallback {
    void valueModified();

    void errorOccurred(@NotNull String errorMessage);
  }
}
