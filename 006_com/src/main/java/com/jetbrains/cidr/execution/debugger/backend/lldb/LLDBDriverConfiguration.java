package com.jetbrains.cidr.execution.debugger.backend.lldb;

import com.intellij.execution.ExecutionException;
import com.jetbrains.cidr.ArchitectureType;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;
import org.jetbrains.annotations.NotNull;

/**
 * Debugging with LLDB. Its driver talks to the plug-in's native LLDB front end (LLDBFrontend), which is not part of
 * this build: no driver can be started.
 */
public class LLDBDriverConfiguration extends DebuggerDriverConfiguration {
  public LLDBDriverConfiguration(@NotNull String lldbExecutable) {
    super(lldbExecutable);
  }

  @Override
  public @NotNull DebuggerDriver createDriver(@NotNull DebuggerDriver.Handler handler, @NotNull ArchitectureType architectureType)
    throws ExecutionException {
    throw new ExecutionException("The LLDB front end (LLDBFrontend) is not available: LLDB cannot be used");
  }
}
