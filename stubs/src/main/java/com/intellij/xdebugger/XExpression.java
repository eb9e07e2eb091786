// Stand-in for the host platform's XExpression: an expression typed into the debugger.
package com.intellij.xdebugger;

import org.jetbrains.annotations.NotNull;

public interface XExpression {
  @NotNull String getExpression();
}
