// Stand-in for the host platform's ExecutionManager: the project's runs; its content manager shows their contents in
// the run tool windows.
package com.intellij.execution;

import com.intellij.execution.ui.RunContentManager;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public final class ExecutionManager {
  private final Project myProject;

  private ExecutionManager(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull ExecutionManager getInstance(@NotNull Project project) {
    return new ExecutionManager(project);
  }

  public @NotNull RunContentManager getContentManager() {
    return RunContentManager.getInstance(myProject);
  }
}
