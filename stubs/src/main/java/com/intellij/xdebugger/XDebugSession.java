// Stand-in for the host platform's XDebugSession: one debugging of a program, with its debug process, its tab in the
// Debug tool window and listeners told when it pauses, resumes and stops.
package com.intellij.xdebugger;

import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface XDebugSession {
  DataKey<XDebugSession> DATA_KEY = DataKey.create("XDebugSessionTab.XDebugSession");

  @NotNull Project getProject();

  @NotNull XDebugProcess getDebugProcess();

  @NotNull String getSessionName();

  @NotNull RunContentDescriptor getRunContentDescriptor();

  @NotNull RunnerLayoutUi getUI();

  void addSessionListener(@NotNull XDebugSessionListener listener);

  void addSessionListener(@NotNull XDebugSessionListener listener, @NotNull Disposable parentDisposable);

  void setBreakpointMuted(boolean muted);

  boolean areBreakpointsMuted();

  boolean isSuspended();

  boolean isStopped();

  /** The debug process has paused the program. */
  void positionReached();

  void resume();

  void stop();
}
