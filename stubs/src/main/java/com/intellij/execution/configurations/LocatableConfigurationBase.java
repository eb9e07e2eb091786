// Stand-in for the host platform's LocatableConfigurationBase: a configuration whose name was made by suggestedName()
// is a generated one.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public abstract class LocatableConfigurationBase extends RunConfigurationBase implements LocatableConfiguration {
  protected LocatableConfigurationBase(@NotNull Project project, @NotNull ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }

  @Override
  public boolean isGeneratedName() {
    String suggested = suggestedName();
    return suggested != null && Objects.equals(suggested, getName());
  }

  @Override
  public @Nullable String suggestedName() {
    return null;
  }
}
