/*
 * Decides whether a value from the variables view can be watched, and turns such a value into a
 * watchpoint in the project's breakpoints. addWatchpoint runs canAddWatchpoint first, so the two
 * always agree on which values qualify.
 */
package com.jetbrains.cidr.execution.debugger;

import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.frame.XValue;
import com.jetbrains.cidr.execution.debugger.backend.LLValue;
import com.jetbrains.cidr.execution.debugger.backend.LLWatchpoint;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrWatchpointType;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrWatchpointType.CidrWatchpointProperties;
import com.jetbrains.cidr.execution.debugger.evaluation.CidrValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Watchpoints of values: a value of the program in its memory (not a register, nor a debugger's variable) can be
 * watched.
 */
public final class CidrWatchpointUtil {
  private CidrWatchpointUtil() {
  }

  public static boolean canAddWatchpoint(@NotNull XValue value) {
    // Only CidrValue carries a debugger value; any other XValue is refused.
    if (!(value instanceof CidrValue cidrValue)) return false;
    LLValue llValue = cidrValue.getLLValue();
    // A value needs an id from the debugger, and its reference expression must not begin with "$".
    return llValue.getId() != null && !llValue.getReferenceExpression().startsWith("$");
  }

  /** Adds a watchpoint of the value to the project's breakpoints (null when it cannot be watched). */
  public static @Nullable XBreakpoint<CidrWatchpointProperties> addWatchpoint(@NotNull XValue value, @NotNull LLWatchpoint.AccessType accessType,
                                                                             @NotNull LLWatchpoint.Lifetime lifetime) {
    // Re-checks here, so callers may skip canAddWatchpoint, which makes the cast below safe to
    // perform.
    if (!canAddWatchpoint(value)) return null;
    CidrValue cidrValue = (CidrValue)value;
    CidrWatchpointProperties properties = new CidrWatchpointProperties();
    properties.setLLValue(cidrValue.getLLValue());
    // The watched expression is the value's reference expression, kept next to the value itself.
    properties.setExpr(cidrValue.getLLValue().getReferenceExpression());
    properties.setAccessType(accessType);
    properties.setLifetime(lifetime);
    // The breakpoint manager is looked up through the value's process session's project.
    return XDebuggerManager.getInstance(cidrValue.getProcess().getSession().getProject()).getBreakpointManager()
      .addBreakpoint(XBreakpointType.find(CidrWatchpointType.class), properties);
  }
}
