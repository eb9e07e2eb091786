package com.jetbrains.cidr.execution.debugger.breakpoints;

import com.intellij.execution.ExecutionException;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess;
import com.jetbrains.cidr.execution.debugger.CidrStackFrame;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.LLValue;
import com.jetbrains.cidr.execution.debugger.backend.LLWatchpoint;
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrWatchpointType.CidrWatchpointProperties;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Sets watchpoints in the debugger, in the frame the session shows (a watchpoint is set while the program is paused);
 * what the debugger refused is the watchpoint's error.
 */
public class CidrWatchpointHandler extends CidrCodepointHandler<XBreakpoint<CidrWatchpointProperties>> {
  public CidrWatchpointHandler(@NotNull CidrDebugProcess process) {
    super(CidrWatchpointType.class, process);
  }

  @Override
  protected @NotNull List<Integer> add(@NotNull DebuggerDriver driver, @NotNull XBreakpoint<CidrWatchpointProperties> breakpoint)
    throws ExecutionException, DebuggerCommandException {
    if (!(myProcess.getSession().getCurrentStackFrame() instanceof CidrStackFrame frame)) {
      throw new DebuggerCommandException("A watchpoint is set where the program is paused");
    }
    CidrWatchpointProperties properties = breakpoint.getProperties();
    LLWatchpoint watchpoint = addWatchpointInBackend(driver, frame.getThread().getId(), frame.getFrame().getIndex(), properties, true,
                                                     breakpoint.getCondition());
    properties.setError(null);
    return List.of(watchpoint.getId());
  }

  @Override
  protected void failed(@NotNull XBreakpoint<CidrWatchpointProperties> breakpoint, @NotNull String message) {
    breakpoint.getProperties().setError(message);
  }

  /**
   * Sets the watchpoint of the properties in the frame; with recreateValue, the value (which an earlier stop may have
   * given) is first read again from its expression in this frame.
   */
  public static @NotNull LLWatchpoint addWatchpointInBackend(@NotNull DebuggerDriver driver, long threadId, int frameIndex,
                                                             @NotNull CidrWatchpointProperties properties, boolean recreateValue,
                                                             @Nullable String condition) throws ExecutionException, DebuggerCommandException {
    LLValue value = properties.getLLValue();
    String expression = properties.getExpr();
    if (value == null || expression == null) throw new DebuggerCommandException("No value to watch");
    if (recreateValue && value.getId() != null) value = driver.evaluate(threadId, frameIndex, expression);
    return driver.addWatchpoint(threadId, frameIndex, value, expression, properties.getLifetime(), properties.getAccessType(), condition);
  }
}
