// Stand-in for the host platform's RunConfiguration: a named, stored, checkable way to run something.
package com.intellij.execution.configurations;

import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public interface RunConfiguration extends RunProfile, Cloneable {
  ConfigurationFactory getFactory();

  void setName(String name);

  @NotNull SettingsEditor<? extends RunConfiguration> getConfigurationEditor();

  Project getProject();

  default @NotNull ConfigurationType getType() {
    return getFactory().getType();
  }

  default void checkConfiguration() throws RuntimeConfigurationException {
  }

  default void readExternal(@NotNull Element element) {
  }

  default void writeExternal(@NotNull Element element) {
  }

  /** The tasks run before this configuration (a build, ...). */
  default @NotNull java.util.List<com.intellij.execution.BeforeRunTask<?>> getBeforeRunTasks() {
    return java.util.List.of();
  }

  RunConfiguration clone();
}
