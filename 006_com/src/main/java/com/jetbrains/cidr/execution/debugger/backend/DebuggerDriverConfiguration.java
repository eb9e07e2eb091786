package com.jetbrains.cidr.execution.debugger.backend;

import org.jetbrains.annotations.NotNull;

/**
 * How to start the debugger process of a debug session: the debugger's executable.
 */
public abstract class DebuggerDriverConfiguration {
  private final String myDebuggerExecutable;

  protected DebuggerDriverConfiguration(@NotNull String debuggerExecutable) {
    myDebuggerExecutable = debuggerExecutable;
  }

  public @NotNull String getDebuggerExecutable() {
    return myDebuggerExecutable;
  }
}
