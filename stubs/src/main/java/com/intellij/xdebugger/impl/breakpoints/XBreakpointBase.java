// Stand-in for the host platform's XBreakpointBase: a breakpoint kept by the project's breakpoint manager, which tells
// the manager's listeners of each change. A condition or log expression that is turned off counts as none; a temporary
// breakpoint is removed once it is hit.
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.SuspendPolicy;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XBreakpointBase<Self extends XBreakpoint<P>, P extends XBreakpointProperties, S> implements XBreakpoint<P> {
  private final XBreakpointType<?, P> myType;
  private final P myProperties;
  protected final XBreakpointManagerImpl myManager;
  private boolean myEnabled = true;
  private SuspendPolicy mySuspendPolicy = SuspendPolicy.ALL;
  private boolean myLogMessage;
  private boolean myLogStack;
  private String myCondition;
  private boolean myConditionEnabled = true;
  private String myLogExpression;
  private boolean myLogExpressionEnabled = true;
  private boolean myTemporary;

  public XBreakpointBase(@NotNull XBreakpointType<?, P> type, @NotNull XBreakpointManagerImpl manager, @Nullable P properties) {
    myType = type;
    myManager = manager;
    myProperties = properties;
  }

  private void changed() {
    myManager.fireBreakpointChanged(this);
  }

  @Override public boolean isEnabled() { return myEnabled; }
  @Override public void setEnabled(boolean enabled) { if (myEnabled != enabled) { myEnabled = enabled; changed(); } }
  @Override public @NotNull XBreakpointType<?, P> getType() { return myType; }
  @Override public P getProperties() { return myProperties; }
  @Override public @NotNull SuspendPolicy getSuspendPolicy() { return mySuspendPolicy; }
  /**
   * Unlike the platform's breakpoint, which tells listeners only when the policy really changes,
   * this stub fires a change even when the same policy is set again.
   */
  @Override public void setSuspendPolicy(@NotNull SuspendPolicy policy) { mySuspendPolicy = policy; changed(); }
  @Override public boolean isLogMessage() { return myLogMessage; }
  @Override public void setLogMessage(boolean logMessage) { myLogMessage = logMessage; changed(); }
  @Override public boolean isLogStack() { return myLogStack; }
  @Override public void setLogStack(boolean logStack) { myLogStack = logStack; changed(); }
  @Override public @Nullable String getCondition() { return myConditionEnabled ? myCondition : null; }
  @Override public void setCondition(@Nullable String condition) { myCondition = condition; changed(); }
  public void setConditionEnabled(boolean enabled) { myConditionEnabled = enabled; changed(); }
  @Override public @Nullable String getLogExpression() { return myLogExpressionEnabled ? myLogExpression : null; }
  @Override public void setLogExpression(@Nullable String expression) { myLogExpression = expression; changed(); }
  public void setLogExpressionEnabled(boolean enabled) { myLogExpressionEnabled = enabled; changed(); }
  public boolean isTemporary() { return myTemporary; }
  public void setTemporary(boolean temporary) { myTemporary = temporary; changed(); }
  /**
   * Returns null here for every breakpoint not on a line, whereas the platform's XBreakpointBase
   * asks the breakpoint type for the position.
   */
  @Override public @Nullable XSourcePosition getSourcePosition() { return null; }

  @Override
  public String toString() {
    return myType.getTitle() + (myCondition == null ? "" : " if " + myCondition);
  }
}
