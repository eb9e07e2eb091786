// Stand-in for the host platform's LightProjectDescriptor: what a light test fixture's project is: where it is and how
// it is opened and set up.
package com.intellij.testFramework;

import com.intellij.ide.impl.OpenProjectTask;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import org.jetbrains.annotations.NotNull;

import java.nio.file.Path;

public abstract class LightProjectDescriptor {
  /** The folder of the project. */
  protected abstract @NotNull Path getProjectDir();

  protected @NotNull OpenProjectTask getOpenProjectOptions() {
    return OpenProjectTask.build();
  }

  /** Sets up the opened project. */
  protected void setUpProject(@NotNull Project project) {
  }

  public @NotNull Project openProject() {
    Project project = ProjectManagerEx.getInstanceEx().openProject(getProjectDir(), getOpenProjectOptions());
    setUpProject(project);
    return project;
  }
}
