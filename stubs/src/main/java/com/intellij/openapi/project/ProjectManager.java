// Stand-in for the host platform's ProjectManager: the open projects (the start opens one).
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ProjectManager {
  /** Told of the projects opened and closed, on the application's message bus. */
  public static final com.intellij.util.messages.Topic<ProjectManagerListener> TOPIC =
    new com.intellij.util.messages.Topic<>("project open and close", ProjectManagerListener.class);
  private static final ProjectManager INSTANCE = new com.intellij.openapi.project.ex.ProjectManagerEx();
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

  /** Closes a project: it leaves the open projects. */
  public synchronized boolean removeOpenProject(@NotNull Project project) {
    return myProjects.remove(project);
  }

  public synchronized Project @NotNull [] getOpenProjects() {
    myProjects.removeIf(Project::isDisposed);
    return myProjects.toArray(new Project[0]);
  }
}
