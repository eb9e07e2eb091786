package com.intellij.database.run;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.runners.DefaultProgramRunner;

import org.jetbrains.annotations.NotNull;

/**
 * The runner of console run configurations: a configuration whose context can run by itself runs in this process.
 */
public class ConsoleRunner extends DefaultProgramRunner {
  @NotNull
  @Override
  public String getRunnerId() {
    return "ConsoleRunner";
  }

  @Override
  public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile) {
    return profile instanceof ConsoleRunConfiguration;
  }
}
