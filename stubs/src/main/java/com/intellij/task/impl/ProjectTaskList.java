// Stand-in for the host platform's ProjectTaskList: several project tasks run as one.
package com.intellij.task.impl;

import com.intellij.task.ProjectTask;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

public class ProjectTaskList extends ArrayList<ProjectTask> implements ProjectTask {
  public ProjectTaskList(@NotNull Collection<? extends ProjectTask> tasks) {
    super(tasks);
  }

  @Override
  public @NotNull String getPresentableName() {
    return stream().map(ProjectTask::getPresentableName).collect(Collectors.joining(", "));
  }
}
