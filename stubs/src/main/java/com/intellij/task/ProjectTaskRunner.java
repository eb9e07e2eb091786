// Stand-in for the host platform's ProjectTaskRunner: runs the project tasks it can (registered as
// com.intellij.projectTaskRunner).
package com.intellij.task;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;

public abstract class ProjectTaskRunner {
  public abstract boolean canRun(@NotNull ProjectTask projectTask);

  public abstract @NotNull Promise<ProjectTaskManager.Result> run(@NotNull Project project, @NotNull ProjectTask task);
}
