package com.jetbrains.cidr.execution.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Attaches the debugger of a configuration to a running process of this machine, in a debug session of its own.
 */
public class CidrLocalAttachDebugger {
  private final DebuggerDriverConfiguration myConfiguration;

  public CidrLocalAttachDebugger(@NotNull DebuggerDriverConfiguration configuration) {
    myConfiguration = configuration;
  }

  /** The session (named after the process, unless a name is given) of the debugger attached to the process. */
  public @NotNull XDebugSession doAttachDebugSession(@NotNull Project project, @NotNull ProcessInfo processInfo, @Nullable String sessionName,
                                                    XDebugSessionListener @NotNull ... listeners) throws ExecutionException {
    String name = sessionName != null ? sessionName : processInfo.getPid() + " " + processInfo.getExecutableName();
    return CidrDebugProcess.startSession(project, name, myConfiguration, CidrDebugProcess.attach(processInfo.getPid()), listeners);
  }
}
