// Stand-in for the host platform's ProjectManagerEx: opens a project folder the way the start does (its registered
// classes created, its startup activities run) and closes projects, telling ProjectManager.TOPIC.
package com.intellij.openapi.project.ex;

import com.intellij.ide.impl.OpenProjectTask;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Disposer;
import host.HostProject;
import org.jetbrains.annotations.NotNull;

import java.nio.file.Path;

public class ProjectManagerEx extends ProjectManager {
  public static @NotNull ProjectManagerEx getInstanceEx() {
    return (ProjectManagerEx)getInstance();
  }

  public @NotNull Project openProject(@NotNull Path projectDir, @NotNull OpenProjectTask options) {
    HostProject project = new HostProject(projectDir);
    options.runBeforeInit(project);
    host.Main.openProject(project);
    ApplicationManager.getApplication().getMessageBus().syncPublisher(TOPIC).projectOpened(project);
    return project;
  }

  /** Closes the project without saving it: what it holds is disposed. */
  public boolean forceCloseProject(@NotNull Project project) {
    if (!removeOpenProject(project)) return false;
    ApplicationManager.getApplication().invokeAndWait(() -> Disposer.dispose(project));
    ApplicationManager.getApplication().getMessageBus().syncPublisher(TOPIC).projectClosed(project);
    return true;
  }
}
