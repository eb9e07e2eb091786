// Stand-in for the host platform's ExecutionEnvironment: what one run of a configuration uses.
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExecutionEnvironment extends UserDataHolderBase {
  private final Executor myExecutor;
  private final ProgramRunner<?> myRunner;
  private final RunProfile myRunProfile;
  private final Project myProject;

  private com.intellij.execution.ExecutionTarget myTarget;
  private com.intellij.execution.configurations.RunnerSettings myRunnerSettings;

  public ExecutionEnvironment(@NotNull Executor executor, @Nullable ProgramRunner<?> runner, @NotNull RunProfile runProfile,
                              @NotNull Project project) {
    myExecutor = executor;
    myRunner = runner;
    myRunProfile = runProfile;
    myProject = project;
  }

  ExecutionEnvironment(@NotNull Executor executor, @Nullable ProgramRunner<?> runner, @NotNull RunProfile runProfile,
                       @NotNull Project project, @Nullable com.intellij.execution.ExecutionTarget target,
                       @Nullable com.intellij.execution.configurations.RunnerSettings runnerSettings) {
    this(executor, runner, runProfile, project);
    myTarget = target;
    myRunnerSettings = runnerSettings;
  }

  /** Where the run goes (a device, ...); null for this machine. */
  public @Nullable com.intellij.execution.ExecutionTarget getExecutionTarget() {
    // Null when none was given; the platform gives DefaultExecutionTarget for this machine, never
    // null.
    return myTarget;
  }

  public @Nullable com.intellij.execution.configurations.RunnerSettings getRunnerSettings() {
    return myRunnerSettings;
  }

  public @NotNull Executor getExecutor() {
    return myExecutor;
  }

  /**
   * Can be null here; the platform requires a runner.
   */
  public @Nullable ProgramRunner<?> getRunner() {
    return myRunner;
  }

  public @NotNull RunProfile getRunProfile() {
    return myRunProfile;
  }

  public @NotNull Project getProject() {
    return myProject;
  }
}
