// Stand-in for the host platform's XBreakpoint: a breakpoint of the project: its type and properties, whether it is on,
// what it suspends, what it logs, and its condition.
package com.intellij.xdebugger.breakpoints;

import com.intellij.xdebugger.XSourcePosition;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XBreakpoint<P extends XBreakpointProperties> {
  boolean isEnabled();

  void setEnabled(boolean enabled);

  @NotNull XBreakpointType<?, P> getType();

  P getProperties();

  @NotNull SuspendPolicy getSuspendPolicy();

  void setSuspendPolicy(@NotNull SuspendPolicy policy);

  boolean isLogMessage();

  void setLogMessage(boolean logMessage);

  boolean isLogStack();

  void setLogStack(boolean logStack);

  /** The condition, or null when there is none or it is turned off. */
  @Nullable String getCondition();

  void setCondition(@Nullable String condition);

  /** The expression logged when the breakpoint is hit, or null when there is none or it is turned off. */
  @Nullable String getLogExpression();

  void setLogExpression(@Nullable String expression);

  @Nullable XSourcePosition getSourcePosition();
}
