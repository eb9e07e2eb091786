package com.jetbrains.cidr.execution.debugger.backend;

import org.jetbrains.annotations.NotNull;

/**
 * The debugger no longer knows the value a command names (or never knew it).
 */
public class DebuggerValueNotFoundException extends DebuggerCommandException {
  public DebuggerValueNotFoundException(@NotNull String message) {
    super(message);
  }
}
