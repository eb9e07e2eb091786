// Stand-in for the host platform's XDebugProcess: what debugs the program of a session: its process, evaluator, console
// and the tabs it adds to the session's layout, the handlers of its breakpoints, and the pausing, stepping and resuming
// the session asks of it.
package com.intellij.xdebugger;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.ui.XDebugTabLayouter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class XDebugProcess {
  private final XDebugSession mySession;

  protected XDebugProcess(@NotNull XDebugSession session) {
    mySession = session;
  }

  public final @NotNull XDebugSession getSession() {
    return mySession;
  }

  /** The process of the program, or null when the debug process has none. */
  protected @Nullable ProcessHandler doGetProcessHandler() {
    return null;
  }

  public final @Nullable ProcessHandler getProcessHandler() {
    return doGetProcessHandler();
  }

  public @Nullable XDebuggerEvaluator getEvaluator() {
    return null;
  }

  public @Nullable ExecutionConsole createConsole() {
    return null;
  }

  public @NotNull XDebugTabLayouter createTabLayouter() {
    return new XDebugTabLayouter() {
    };
  }

  public XBreakpointHandler<?> @NotNull [] getBreakpointHandlers() {
    return new XBreakpointHandler<?>[0];
  }

  /** Where the session shows a frame without sources (disassembly), or null. */
  public @Nullable XAlternativeSourceHandler getAlternativeSourceHandler() {
    return null;
  }

  public void sessionInitialized() {
  }

  public void startPausing() {
  }

  public void startStepOver(@Nullable XSuspendContext context) {
  }

  public void startStepInto(@Nullable XSuspendContext context) {
  }

  public void startForceStepInto(@Nullable XSuspendContext context) {
    startStepInto(context);
  }

  public void startStepOut(@Nullable XSuspendContext context) {
  }

  public void resume(@Nullable XSuspendContext context) {
    resume();
  }

  public void resume() {
  }

  public void stop() {
  }
}
