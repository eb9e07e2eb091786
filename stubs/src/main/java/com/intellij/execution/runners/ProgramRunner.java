// Stand-in for the host platform's ProgramRunner: runs a configuration with some executor.
package com.intellij.execution.runners;

import com.intellij.execution.configurations.RunProfile;
import org.jetbrains.annotations.NotNull;

public interface ProgramRunner<Settings> {
  @NotNull String getRunnerId();

  boolean canRun(@NotNull String executorId, @NotNull RunProfile profile);
}
