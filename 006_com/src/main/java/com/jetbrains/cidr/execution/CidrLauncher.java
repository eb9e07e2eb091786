package com.jetbrains.cidr.execution;

import com.intellij.cidr.debugger.profiles.CidrDebugProfile;
import com.intellij.cidr.debugger.profiles.CidrDebugProfileManager;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.components.BaseState;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;
import com.jetbrains.cidr.execution.debugger.backend.gdb.GDBDriverConfiguration;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import org.jetbrains.annotations.NotNull;

/**
 * Starts the program of a run configuration, with or without a debugger.
 */
public abstract class CidrLauncher {
  public abstract @NotNull ProcessHandler startProcess(@NotNull CidrCommandLineState state) throws ExecutionException;

  /**
   * The configuration of the debugger of the project's current debug profile, or of GDB (gdb on the PATH) when there is
   * none.
   */
  protected static @NotNull DebuggerDriverConfiguration getDebuggerConfiguration(@NotNull Project project) throws ExecutionException {
    CidrDebugProfile<?> profile = CidrDebugProfileManager.getInstance().getCurrentDebugProfile(project);
    return profile == null ? new GDBDriverConfiguration("gdb") : createDriverConfiguration(project, profile);
  }

  private static <S extends BaseState> @NotNull DebuggerDriverConfiguration createDriverConfiguration(@NotNull Project project,
                                                                                                      @NotNull CidrDebugProfile<S> profile)
    throws ExecutionException {
    return profile.getType().createDriverConfiguration(project, profile, false, false, new CidrToolEnvironment());
  }

  /** The debug process of a session on the program; a launcher that knows no debugger refuses. */
  public @NotNull XDebugProcess startDebugProcess(@NotNull CidrCommandLineState state, @NotNull XDebugSession session) throws ExecutionException {
    throw new ExecutionException(getClass().getSimpleName() + " cannot debug the program");
  }
}
