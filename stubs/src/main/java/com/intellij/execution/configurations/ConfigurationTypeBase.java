// Stand-in for the host platform's ConfigurationTypeBase: a configuration type with a list of factories.
package com.intellij.execution.configurations;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

public abstract class ConfigurationTypeBase implements ConfigurationType {
  private final String myId;
  private final String myDisplayName;
  private final Icon myIcon;
  private final List<ConfigurationFactory> myFactories = new ArrayList<>();

  /**
   * This stub drops the description, which the platform keeps and returns from
   * getConfigurationTypeDescription.
   */
  protected ConfigurationTypeBase(@NotNull String id, String displayName, String description, Icon icon) {
    myId = id;
    myDisplayName = displayName;
    myIcon = icon;
  }

  protected void addFactory(@NotNull ConfigurationFactory factory) {
    myFactories.add(factory);
  }

  @Override
  public String getDisplayName() {
    return myDisplayName;
  }

  @Override
  public Icon getIcon() {
    return myIcon;
  }

  @Override
  public @NotNull String getId() {
    return myId;
  }

  @Override
  public ConfigurationFactory[] getConfigurationFactories() {
    return myFactories.toArray(new ConfigurationFactory[0]);
  }
}
