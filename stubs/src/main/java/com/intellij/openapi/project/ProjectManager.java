// Stand-in for the host platform's ProjectManager: the open projects (the start opens one).
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ProjectManager {
  private static final ProjectManager INSTANCE = new ProjectManager();
  private final List<Project> myProjects = new ArrayList<>();

  /** The host closes a project only when it exits, asking no listener. */
  public void addProjectManagerListener(@NotNull Project project, @NotNull ProjectManagerListener listener) {
  }

  public static @NotNull ProjectManager getInstance() {
    return INSTANCE;
  }

  /** Opens a project: the start opens its one so, tests theirs. */
  public synchronized void addOpenProject(@NotNull Project project) {
    if (!myProjects.contains(project)) myProjects.add(project);
  }

  public synchronized Project @NotNull [] getOpenProjects() {
    myProjects.removeIf(Project::isDisposed);
    return myProjects.toArray(new Project[0]);
  }
}
