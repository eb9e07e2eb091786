// Stand-in for the host platform's ProjectRootManager.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectRootManager {
  private final ProjectFileIndex myFileIndex;

  private ProjectRootManager(@NotNull Project project) {
    myFileIndex = new ProjectFileIndex(project);
  }

  public static @NotNull ProjectRootManager getInstance(@NotNull Project project) {
    return new ProjectRootManager(project);
  }

  /** The SDK of the project: the Java runtime the host runs on. */
  public @Nullable com.intellij.openapi.projectRoots.Sdk getProjectSdk() {
    return new com.intellij.openapi.projectRoots.SimpleJavaSdkType().createJdk("Project JDK", com.intellij.util.SystemProperties.getJavaHome());
  }

  public @NotNull ProjectFileIndex getFileIndex() {
    return myFileIndex;
  }
}
