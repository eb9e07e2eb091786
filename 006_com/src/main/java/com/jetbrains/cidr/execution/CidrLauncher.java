package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import org.jetbrains.annotations.NotNull;

/**
 * Starts the program of a run configuration, with or without a debugger.
 */
public abstract class CidrLauncher {
  public abstract @NotNull ProcessHandler startProcess(@NotNull CidrCommandLineState state) throws ExecutionException;

  /** The debug process of a session on the program; a launcher that knows no debugger refuses. */
  public @NotNull XDebugProcess startDebugProcess(@NotNull CidrCommandLineState state, @NotNull XDebugSession session) throws ExecutionException {
    throw new ExecutionException(getClass().getSimpleName() + " cannot debug the program");
  }
}
