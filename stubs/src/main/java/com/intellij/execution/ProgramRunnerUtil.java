// Stand-in for the host platform's ProgramRunnerUtil: runs a run configuration with an executor, as the host's Run
// button does. The started runs are kept (getStartedRuns) the way the host's run tool window keeps their contents.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.DefaultProgramRunner;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class ProgramRunnerUtil {
  private static final List<ExecutionResult> ourStartedRuns = new ArrayList<>();

  private ProgramRunnerUtil() {
  }

  /** The executor of the id; the host has only the Run executor. */
  public static @Nullable Executor findExecutor(@NotNull String id) {
    Executor run = DefaultRunExecutor.getRunExecutorInstance();
    return run.getId().equals(id) ? run : null;
  }

  /** Checks the configuration, makes its state and starts it; null when the state starts nothing. */
  public static @Nullable ExecutionResult executeConfiguration(@NotNull RunnerAndConfigurationSettings settings, @NotNull Executor executor)
    throws ExecutionException {
    RunConfiguration configuration = settings.getConfiguration();
    ProgramRunner<?> runner = new DefaultProgramRunner();
    if (!runner.canRun(executor.getId(), configuration)) throw new ExecutionException("No runner for " + executor.getId());
    try {
      configuration.checkConfiguration();
    }
    catch (com.intellij.execution.configurations.RuntimeConfigurationException e) {
      throw new ExecutionException(e.getMessage(), e);
    }
    ExecutionEnvironment environment = new ExecutionEnvironment(executor, runner, configuration, configuration.getProject());
    RunProfileState state = configuration.getState(executor, environment);
    if (state == null) return null;
    ExecutionResult result = state.execute(executor, runner);
    if (result == null) return null;
    ProcessHandler processHandler = result.getProcessHandler();
    if (processHandler != null) processHandler.startNotify();
    synchronized (ourStartedRuns) {
      ourStartedRuns.add(result);
    }
    return result;
  }

  public static @NotNull List<ExecutionResult> getStartedRuns() {
    synchronized (ourStartedRuns) {
      return new ArrayList<>(ourStartedRuns);
    }
  }
}
