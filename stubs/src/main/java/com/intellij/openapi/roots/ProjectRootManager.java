// Stand-in for the host platform's ProjectRootManager.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class ProjectRootManager {
  private final ProjectFileIndex myFileIndex;

  private ProjectRootManager(@NotNull Project project) {
    myFileIndex = new ProjectFileIndex(project);
  }

  public static @NotNull ProjectRootManager getInstance(@NotNull Project project) {
    return new ProjectRootManager(project);
  }

  public @NotNull ProjectFileIndex getFileIndex() {
    return myFileIndex;
  }
}
