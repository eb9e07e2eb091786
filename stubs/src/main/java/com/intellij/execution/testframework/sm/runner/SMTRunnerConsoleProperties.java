// Stand-in for the host platform's SMTRunnerConsoleProperties: the properties of a console that reads test events from
// service messages.
package com.intellij.execution.testframework.sm.runner;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.testframework.TestConsoleProperties;
import org.jetbrains.annotations.NotNull;

public class SMTRunnerConsoleProperties extends TestConsoleProperties {
  private final RunConfiguration myConfiguration;

  public SMTRunnerConsoleProperties(@NotNull RunConfiguration config, @NotNull String testFrameworkName, @NotNull Executor executor) {
    super(config.getProject(), testFrameworkName, executor);
    myConfiguration = config;
  }

  @Override
  public RunConfiguration getConfiguration() {
    return myConfiguration;
  }
}
