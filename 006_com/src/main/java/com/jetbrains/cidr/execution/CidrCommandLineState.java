package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import org.jetbrains.annotations.NotNull;

/**
 * The state of a run of a C/C++ program: its launcher starts the program, or the debug process of a session on it.
 */
public class CidrCommandLineState extends CommandLineState {
  private final CidrLauncher myLauncher;

  public CidrCommandLineState(@NotNull ExecutionEnvironment environment, @NotNull CidrLauncher launcher) {
    super(environment);
    myLauncher = launcher;
  }

  public @NotNull CidrLauncher getLauncher() {
    return myLauncher;
  }

  @Override
  protected @NotNull ProcessHandler startProcess() throws ExecutionException {
    return myLauncher.startProcess(this);
  }

  public @NotNull XDebugProcess startDebugProcess(@NotNull XDebugSession session) throws ExecutionException {
    return myLauncher.startDebugProcess(this, session);
  }
}
