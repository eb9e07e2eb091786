// Stand-in for the host platform's TextConsoleBuilderFactory: makes the builders of a project's text consoles.
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class TextConsoleBuilderFactory {
  private static final TextConsoleBuilderFactory INSTANCE = new TextConsoleBuilderFactory();

  public static @NotNull TextConsoleBuilderFactory getInstance() {
    return INSTANCE;
  }

  public @NotNull TextConsoleBuilder createBuilder(@NotNull Project project) {
    return new TextConsoleBuilderImpl(project);
  }
}
