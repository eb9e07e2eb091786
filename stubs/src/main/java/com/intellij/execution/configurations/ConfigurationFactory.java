// Stand-in for the host platform's ConfigurationFactory: makes run configurations of one type.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public abstract class ConfigurationFactory {
  private final ConfigurationType myType;

  protected ConfigurationFactory(@NotNull ConfigurationType type) {
    myType = type;
  }

  public abstract @NotNull RunConfiguration createTemplateConfiguration(@NotNull Project project);

  public @NotNull RunConfiguration createConfiguration(String name, @NotNull RunConfiguration template) {
    // Renames the template itself; the platform renames and returns a clone.
    template.setName(name);
    return template;
  }

  public @NotNull ConfigurationType getType() {
    return myType;
  }

  public String getName() {
    return myType.getDisplayName();
  }
}
