package com.jetbrains.cidr.execution.debugger.backend.lldb;

import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;
import org.jetbrains.annotations.NotNull;

/**
 * Debugging with LLDB.
 */
public class LLDBDriverConfiguration extends DebuggerDriverConfiguration {
  public LLDBDriverConfiguration(@NotNull String lldbExecutable) {
    super(lldbExecutable);
  }
}
