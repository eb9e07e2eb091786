// Stand-in for the host platform's ProjectManager: the open projects (the start opens one).
package com.intellij.openapi.project;

import host.Main;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ProjectManager {
  private static final ProjectManager INSTANCE = new ProjectManager();
  private final List<Project> myProjects = new ArrayList<>();
  private final List<ProjectManagerListener> myListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Adds a listener of the project, removed when the project is disposed. */
  public void addProjectManagerListener(@NotNull Project project, @NotNull ProjectManagerListener listener) {
    myListeners.add(listener);
    com.intellij.openapi.util.Disposer.register(project, () -> myListeners.remove(listener));
  }

  /** Asks the listeners whether the project may close. */
  public boolean canClose(@NotNull Project project) {
    for (ProjectManagerListener listener : myListeners) {
      if (!listener.canCloseProject(project)) return false;
    }
    return true;
  }

  public static @NotNull ProjectManager getInstance() {
    return INSTANCE;
  }

  /** Opens a project besides the one the start opened (tests open theirs this way). */
  public synchronized void addOpenProject(@NotNull Project project) {
    if (!myProjects.contains(project)) myProjects.add(project);
  }

  public synchronized Project @NotNull [] getOpenProjects() {
    List<Project> result = new ArrayList<>();
    if (Main.getProject() != null) result.add(Main.getProject());
    for (Project project : myProjects) {
      if (!result.contains(project) && !project.isDisposed()) result.add(project);
    }
    return result.toArray(new Project[0]);
  }
}
