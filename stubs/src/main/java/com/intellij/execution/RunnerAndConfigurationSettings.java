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

  /** A temporary configuration is one made for a single run (from a context, a test) rather than by a person. */
  boolean isTemporary();

  void setTemporary(boolean temporary);

  /** A shared configuration is kept for everyone working on the project, not only in the workspace. */
  boolean isShared();

  void setShared(boolean shared);

  default @NotNull ConfigurationType getType() {
    return getConfiguration().getType();
  }
}
