// Stand-in for the host platform's XDebugSession: one debugging of a program, with its debug process, its tab in the
// Debug tool window and console, listeners told when it pauses, resumes and stops, where it is paused, and the
// presentation it gives breakpoints.
package com.intellij.xdebugger;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface XDebugSession {
  DataKey<XDebugSession> DATA_KEY = DataKey.create("XDebugSessionTab.XDebugSession");

  @NotNull Project getProject();

  @NotNull XDebugProcess getDebugProcess();

  @NotNull String getSessionName();

  @NotNull RunContentDescriptor getRunContentDescriptor();

  @NotNull RunnerLayoutUi getUI();

  @NotNull ConsoleView getConsoleView();

  void addSessionListener(@NotNull XDebugSessionListener listener);

  void addSessionListener(@NotNull XDebugSessionListener listener, @NotNull Disposable parentDisposable);

  void setBreakpointMuted(boolean muted);

  boolean areBreakpointsMuted();

  boolean isSuspended();

  boolean isPaused();

  boolean isStopped();

  @Nullable XSuspendContext getSuspendContext();

  @Nullable XStackFrame getCurrentStackFrame();

  @Nullable XSourcePosition getCurrentPosition();

  /** The debug process has paused the program. */
  void positionReached();

  /** The debug process has paused the program where the context says. */
  void positionReached(@NotNull XSuspendContext suspendContext);

  /**
   * A breakpoint was hit: logs what the breakpoint asks to (the evaluated log expression too) and, when it suspends,
   * pauses the session there. Returns whether the program is to stay paused.
   */
  boolean breakpointReached(@NotNull XBreakpoint<?> breakpoint, @Nullable String evaluatedLogExpression, @NotNull XSuspendContext suspendContext);

  /** The debug process resumed the program by itself. */
  void sessionResumed();

  void updateBreakpointPresentation(@NotNull XLineBreakpoint<?> breakpoint, @Nullable Icon icon, @Nullable String errorMessage);

  void setPauseActionSupported(boolean supported);

  void pause();

  void resume();

  void stepOver(boolean ignoreBreakpoints);

  void stepInto();

  void forceStepInto();

  void stepOut();

  void stop();
}
