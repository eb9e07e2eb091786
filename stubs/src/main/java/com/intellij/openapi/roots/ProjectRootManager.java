// Stand-in for the host platform's ProjectRootManager.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectRootManager {
  private final Project myProject;
  private final ProjectFileIndex myFileIndex;

  private ProjectRootManager(@NotNull Project project) {
    myProject = project;
    myFileIndex = new ProjectFileIndex(project);
  }

  public static @NotNull ProjectRootManager getInstance(@NotNull Project project) {
    return new ProjectRootManager(project);
  }

  /** The SDK of the project: the Java runtime the host runs on. */
  public @Nullable com.intellij.openapi.projectRoots.Sdk getProjectSdk() {
    return new com.intellij.openapi.projectRoots.SimpleJavaSdkType().createJdk("Project JDK", com.intellij.util.SystemProperties.getJavaHome());
  }

  /** The folders whose files are the project's: the project's folder. */
  public VirtualFile @NotNull [] getContentRoots() {
    VirtualFile base = myProject.getBaseDir();
    return base == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{base};
  }

  public @NotNull ProjectFileIndex getFileIndex() {
    return myFileIndex;
  }
}
