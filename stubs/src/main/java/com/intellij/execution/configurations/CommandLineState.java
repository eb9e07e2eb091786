// Stand-in for the host platform's CommandLineState: starts a process and shows it in a text console with filters.
package com.intellij.execution.configurations;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.execution.filters.TextConsoleBuilderImpl;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ConsoleView;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CommandLineState implements RunProfileState {
  private final ExecutionEnvironment myEnvironment;
  private TextConsoleBuilder myConsoleBuilder;

  protected CommandLineState(@Nullable ExecutionEnvironment environment) {
    myEnvironment = environment;
    if (environment != null) myConsoleBuilder = new TextConsoleBuilderImpl(environment.getProject());
  }

  public ExecutionEnvironment getEnvironment() {
    return myEnvironment;
  }

  protected abstract @NotNull ProcessHandler startProcess() throws ExecutionException;

  public void addConsoleFilters(Filter... filters) {
    if (myConsoleBuilder != null) myConsoleBuilder.filters(filters);
  }

  protected @Nullable ConsoleView createConsole(@NotNull Executor executor) throws ExecutionException {
    return myConsoleBuilder == null ? null : myConsoleBuilder.getConsole();
  }

  @Override
  public @NotNull ExecutionResult execute(@NotNull Executor executor, @NotNull ProgramRunner<?> runner) throws ExecutionException {
    ProcessHandler processHandler = startProcess();
    ConsoleView console = createConsole(executor);
    if (console != null) console.attachToProcess(processHandler);
    // The platform also passes the actions of its overridable createActions here; this stub has no
    // such hook and passes none.
    return new DefaultExecutionResult(console, processHandler);
  }
}
