package com.jetbrains.cidr.execution.debugger.backend.gdb;

import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;
import org.jetbrains.annotations.NotNull;

/**
 * Debugging with GDB.
 */
public class GDBDriverConfiguration extends DebuggerDriverConfiguration {
  public GDBDriverConfiguration(@NotNull String gdbExecutable) {
    super(gdbExecutable);
  }
}
