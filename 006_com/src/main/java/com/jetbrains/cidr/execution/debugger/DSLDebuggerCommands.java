package com.jetbrains.cidr.execution.debugger;

import org.jetbrains.annotations.NotNull;

/**
 * The steps a recorded stepping session (DSLDebuggerStacktraceVerifier) takes, and the stack it reads after each.
 */
public interface DSLDebuggerCommands {
  void stepInto() throws Exception;

  void stepOut() throws Exception;

  void stepOver() throws Exception;

  /** Ends the session (steps out of main). */
  void end() throws Exception;

  /** The functions of the stack, the top one first, one a line. */
  @NotNull String getStack();
}
