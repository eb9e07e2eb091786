// Stand-in for the host platform's DefaultExecutionResult.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;

public class DefaultExecutionResult implements ExecutionResult {
  private final ExecutionConsole myConsole;
  private final ProcessHandler myProcessHandler;

  private com.intellij.openapi.actionSystem.AnAction[] myRestartActions;

  public DefaultExecutionResult(ExecutionConsole console, ProcessHandler processHandler, com.intellij.openapi.actionSystem.AnAction... actions) {
    myConsole = console;
    myProcessHandler = processHandler;
    // This stub stores the vararg actions as restart actions; the platform keeps them as console
    // actions, with restart actions starting empty.
    myRestartActions = actions;
  }

  public DefaultExecutionResult(ExecutionConsole console, ProcessHandler processHandler) {
    this(console, processHandler, com.intellij.openapi.actionSystem.AnAction.EMPTY_ARRAY);
  }

  /** The actions that run the configuration again (rerun failed tests, ...). */
  public com.intellij.openapi.actionSystem.AnAction @org.jetbrains.annotations.NotNull [] getRestartActions() {
    return myRestartActions;
  }

  public void setRestartActions(com.intellij.openapi.actionSystem.AnAction @org.jetbrains.annotations.NotNull ... restartActions) {
    myRestartActions = restartActions;
  }

  @Override
  public ExecutionConsole getExecutionConsole() {
    return myConsole;
  }

  @Override
  public ProcessHandler getProcessHandler() {
    return myProcessHandler;
  }
}
