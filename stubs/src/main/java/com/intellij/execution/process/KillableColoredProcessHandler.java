// Stand-in for the host platform's KillableColoredProcessHandler: a ColoredProcessHandler (colours are read out of the
// text, not kept) whose process tree can be killed.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import org.jetbrains.annotations.NotNull;

public class KillableColoredProcessHandler extends ColoredProcessHandler {
  public KillableColoredProcessHandler(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine);
  }

  public static @NotNull KillableColoredProcessHandler create(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    return new KillableColoredProcessHandler(commandLine);
  }
}
