// Stand-in for the host platform's ProgramRunner: runs a configuration with some executor.
package com.intellij.execution.runners;

import com.intellij.execution.configurations.RunProfile;
import org.jetbrains.annotations.NotNull;

public interface ProgramRunner<Settings> {
  @NotNull String getRunnerId();

  boolean canRun(@NotNull String executorId, @NotNull RunProfile profile);

  /** Starts the environment's profile with its executor (a run, or a debug session), as the host's Run and Debug buttons do. */
  default void execute(@NotNull ExecutionEnvironment environment) throws com.intellij.execution.ExecutionException {
    throw new com.intellij.execution.ExecutionException(getRunnerId() + " does not start " + environment.getRunProfile().getName());
  }

  /** The first registered runner (com.intellij.programRunner) that can run the profile with the executor. */
  static @org.jetbrains.annotations.Nullable ProgramRunner<?> getRunner(@NotNull String executorId, @NotNull RunProfile profile) {
    for (ProgramRunner<?> runner : host.PluginRegistry.getInstance().<ProgramRunner<?>>getExtensions("com.intellij.programRunner", null)) {
      if (runner.canRun(executorId, profile)) return runner;
    }
    return null;
  }
}
