// Stand-in for the host platform's XDebuggerManager: starts the debug sessions of a project and keeps them, and the
// project's breakpoints (host's impl.XDebuggerManagerImpl).
package com.intellij.xdebugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class XDebuggerManager {
  public static final Topic<XDebuggerManagerListener> TOPIC = new Topic<>("XDebuggerManager", XDebuggerManagerListener.class);

  public static @NotNull XDebuggerManager getInstance(@NotNull Project project) {
    return project.getService(XDebuggerManager.class);
  }

  public abstract @NotNull XDebugSession startSession(@NotNull ExecutionEnvironment environment, @NotNull XDebugProcessStarter processStarter)
    throws ExecutionException;

  public abstract XDebugSession @NotNull [] getDebugSessions();

  public abstract @Nullable XDebugSession getCurrentSession();

  public abstract @NotNull XBreakpointManager getBreakpointManager();
}
