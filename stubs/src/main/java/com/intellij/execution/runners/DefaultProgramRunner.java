// Stand-in for the host platform's DefaultProgramRunner: the runner that runs any configuration with the Run executor.
package com.intellij.execution.runners;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.executors.DefaultRunExecutor;
import org.jetbrains.annotations.NotNull;

public class DefaultProgramRunner implements ProgramRunner<Object> {
  @Override
  public @NotNull String getRunnerId() {
    return "defaultRunRunner";
  }

  @Override
  public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile) {
    return DefaultRunExecutor.EXECUTOR_ID.equals(executorId);
  }
}
