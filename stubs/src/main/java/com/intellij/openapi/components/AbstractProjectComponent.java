// Stand-in for the host platform's AbstractProjectComponent: a component of a project that keeps it.
package com.intellij.openapi.components;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractProjectComponent {
  protected final Project myProject;

  protected AbstractProjectComponent(@NotNull Project project) {
    myProject = project;
  }
}
