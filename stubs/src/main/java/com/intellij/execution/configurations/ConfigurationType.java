// Stand-in for the host platform's ConfigurationType: a kind of run configuration, registered as configurationType.
package com.intellij.execution.configurations;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public interface ConfigurationType {
  String getDisplayName();

  Icon getIcon();

  @NotNull String getId();

  ConfigurationFactory[] getConfigurationFactories();
}
