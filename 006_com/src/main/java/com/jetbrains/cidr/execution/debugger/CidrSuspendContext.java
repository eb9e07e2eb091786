package com.jetbrains.cidr.execution.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.LLThread;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a C/C++ program is paused: the thread that stopped and its top frame, and, for a stop on an exception or a
 * signal, the node every frame shows for it (and the frame to select: the first with sources).
 */
public class CidrSuspendContext extends XSuspendContext {
  private final CidrDebugProcess myProcess;
  private final DebuggerDriver.StopPlace myStopPlace;
  private final String myStopNodeName;
  private final String myStopNodeValue;
  private final boolean mySelectFrameWithSources;
  private final CidrExecutionStack myActiveStack;

  CidrSuspendContext(@NotNull CidrDebugProcess process, @NotNull DebuggerDriver.StopPlace stopPlace, @Nullable String stopNodeName,
                     @Nullable String stopNodeValue, boolean selectFrameWithSources) {
    myProcess = process;
    myStopPlace = stopPlace;
    myStopNodeName = stopNodeName;
    myStopNodeValue = stopNodeValue;
    mySelectFrameWithSources = selectFrameWithSources;
    myActiveStack = new CidrExecutionStack(this, stopPlace.thread, stopPlace.frame);
  }

  @NotNull CidrDebugProcess getProcess() { return myProcess; }
  @NotNull DebuggerDriver.StopPlace getStopPlace() { return myStopPlace; }
  @Nullable String getStopNodeName() { return myStopNodeName; }
  @Nullable String getStopNodeValue() { return myStopNodeValue; }
  boolean isSelectFrameWithSources() { return mySelectFrameWithSources; }

  @Override
  public @NotNull CidrExecutionStack getActiveExecutionStack() {
    return myActiveStack;
  }

  /** Every thread of the program (the active one first as it is). */
  @Override
  public XExecutionStack[] getExecutionStacks() {
    List<XExecutionStack> stacks = new ArrayList<>();
    try {
      for (LLThread thread : myProcess.await(myProcess.postCommand((CidrDebugProcess.DebuggerCommand<List<LLThread>>)DebuggerDriver::getThreads))) {
        stacks.add(thread.getId() == myStopPlace.thread.getId() ? myActiveStack : new CidrExecutionStack(this, thread, null));
      }
    }
    catch (DebuggerCommandException | ExecutionException e) {
      CidrDebuggerLog.LOG.warn("cannot read the threads", e);
      stacks.add(myActiveStack);
    }
    return stacks.toArray(new XExecutionStack[0]);
  }
}
