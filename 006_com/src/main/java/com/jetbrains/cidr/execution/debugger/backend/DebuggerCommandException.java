package com.jetbrains.cidr.execution.debugger.backend;

import org.jetbrains.annotations.NotNull;

/**
 * A command the debugger refused or failed, with the debugger's message (shown to the user as it is).
 */
public class DebuggerCommandException extends Exception {
  public DebuggerCommandException(@NotNull String message) {
    super(message);
  }
}
