// Stand-in for the host platform's TestConsoleProperties: the configuration and framework a test console shows.
package com.intellij.execution.testframework;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public abstract class TestConsoleProperties {
  private final Project myProject;

  protected TestConsoleProperties(@NotNull Project project, @NotNull String frameworkName, @NotNull Executor executor) {
    myProject = project;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public abstract RunProfile getConfiguration();
}
