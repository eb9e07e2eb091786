// Stand-in for the host platform's ExecutionEnvironmentBuilder: builds an ExecutionEnvironment step by step.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionTarget;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExecutionEnvironmentBuilder {
  private final Project myProject;
  private final Executor myExecutor;
  private ProgramRunner<?> myRunner;
  private RunnerSettings myRunnerSettings;
  private ExecutionTarget myTarget;
  private RunProfile myRunProfile;

  public ExecutionEnvironmentBuilder(@NotNull Project project, @NotNull Executor executor) {
    myProject = project;
    myExecutor = executor;
  }

  public @NotNull ExecutionEnvironmentBuilder runner(@NotNull ProgramRunner<?> runner) {
    myRunner = runner;
    return this;
  }

  public @NotNull ExecutionEnvironmentBuilder runnerSettings(@Nullable RunnerSettings runnerSettings) {
    myRunnerSettings = runnerSettings;
    return this;
  }

  public @NotNull ExecutionEnvironmentBuilder target(@Nullable ExecutionTarget target) {
    myTarget = target;
    return this;
  }

  public @NotNull ExecutionEnvironmentBuilder runProfile(@NotNull RunProfile runProfile) {
    myRunProfile = runProfile;
    return this;
  }

  public @NotNull ExecutionEnvironment build() {
    if (myRunProfile == null) throw new IllegalStateException("the run profile is not set");
    // A runner left unset reaches the environment as null here, whereas the platform's builder
    // looks one up for the executor and profile and throws if none fits.
    return new ExecutionEnvironment(myExecutor, myRunner, myRunProfile, myProject, myTarget, myRunnerSettings);
  }
}
