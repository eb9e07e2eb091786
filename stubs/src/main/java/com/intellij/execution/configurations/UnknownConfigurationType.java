// Stand-in for the host platform's UnknownConfigurationType: the type of a run configuration whose type is unknown.
package com.intellij.execution.configurations;

import com.intellij.util.ui.EmptyIcon;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class UnknownConfigurationType implements ConfigurationType {
  @Override
  public String getDisplayName() {
    return "Unknown";
  }

  @Override
  public Icon getIcon() {
    return EmptyIcon.ICON_16;
  }

  @Override
  public @NotNull String getId() {
    return "Unknown";
  }

  @Override
  public ConfigurationFactory[] getConfigurationFactories() {
    return new ConfigurationFactory[0];
  }
}
