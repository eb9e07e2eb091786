package com.intellij.javascript.nodejs.debug;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A run profile state that starts node on this machine with a debug port. The debugger makes the
 * console itself and has the state fold the command line in it.
 */
public interface NodeLocalDebugRunProfileState {
  @Nullable
  ExecutionResult executeWithDebugPort(int debugPort) throws ExecutionException;

  void foldCommandLine(@NotNull ConsoleView consoleView, @NotNull ProcessHandler processHandler);
}
