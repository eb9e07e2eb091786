// Stand-in for the host platform's RunnerAndConfigurationSettings: a run configuration as the RunManager keeps it.
package com.intellij.execution;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import org.jetbrains.annotations.NotNull;

public interface RunnerAndConfigurationSettings {
  @NotNull RunConfiguration getConfiguration();

  String getName();

  void setName(String name);

  boolean isTemplate();

  default @NotNull ConfigurationType getType() {
    return getConfiguration().getType();
  }
}
