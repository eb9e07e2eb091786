/*
 * Handles the Run and Debug executors for profiles that are CidrRunProfiles. execute asks the
 * profile for its state, which must be a CidrCommandLineState. With Debug, it passes the state to
 * startDebugSession, whose starter sets up the session and lets the state's launcher make the
 * debug process. With Run, it executes the state's command line and starts the process handler's
 * notifications.
 */
package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XDebuggerManager;
import org.jetbrains.annotations.NotNull;

/**
 * Runs and debugs C/C++ programs (the profiles that are CidrRunProfiles).
 */
public class CidrRunner implements ProgramRunner<RunnerSettings> {
  @Override
  public @NotNull String getRunnerId() {
    return "CidrRunner";
  }

  @Override
  public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile) {
    // Only the default Run and Debug executors are accepted; with any other executor id the runner
    // declines the profile.
    return profile instanceof CidrRunProfile &&
           (DefaultRunExecutor.EXECUTOR_ID.equals(executorId) || DefaultDebugExecutor.EXECUTOR_ID.equals(executorId));
  }

  /** Runs the profile's program, or (with the Debug executor) starts a debug session on it. */
  @Override
  public void execute(@NotNull ExecutionEnvironment environment) throws ExecutionException {
    RunProfileState state = environment.getRunProfile().getState(environment.getExecutor(), environment);
    // A null state, or a state of another class, ends in an ExecutionException that names the
    // profile, because only a CidrCommandLineState has a launcher to start the program.
    if (!(state instanceof CidrCommandLineState cidrState)) throw new ExecutionException("Cannot run " + environment.getRunProfile().getName());
    if (DefaultDebugExecutor.EXECUTOR_ID.equals(environment.getExecutor().getId())) {
      startDebugSession(cidrState, environment, false);
    }
    else {
      com.intellij.execution.ExecutionResult result = cidrState.execute(environment.getExecutor(), this);
      // startNotify lets the handler begin telling its listeners of output and termination; a
      // result without a handler is skipped.
      if (result != null && result.getProcessHandler() != null) result.getProcessHandler().startNotify();
    }
  }

  /** Starts a debug session whose debug process the state's launcher makes; the listeners are told of it. */
  public @NotNull XDebugSession startDebugSession(@NotNull CidrCommandLineState state,
                                                  @NotNull ExecutionEnvironment environment,
                                                  boolean muteBreakpoints,
                                                  XDebugSessionListener @NotNull ... listeners) throws ExecutionException {
    XDebugSession session = XDebuggerManager.getInstance(environment.getProject()).startSession(environment, new XDebugProcessStarter() {
      @Override
      public @NotNull XDebugProcess start(@NotNull XDebugSession session) throws ExecutionException {
        // Muting and listeners are set inside start, before the launcher creates the debug
        // process, so the listeners are in place for that process's first events.
        session.setBreakpointMuted(muteBreakpoints);
        for (XDebugSessionListener listener : listeners) session.addSessionListener(listener);
        return state.startDebugProcess(session);
      }
    });
    return session;
  }
}
