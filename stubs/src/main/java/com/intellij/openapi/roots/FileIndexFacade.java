// Stand-in for the host platform's FileIndexFacade: whether files are the project's content; the project's folder is.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class FileIndexFacade {
  private final Project myProject;

  private FileIndexFacade(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull FileIndexFacade getInstance(@NotNull Project project) {
    return new FileIndexFacade(project);
  }

  public boolean isInContent(@NotNull VirtualFile file) {
    return ProjectRootManager.getInstance(myProject).getFileIndex().getContentRootForFile(file) != null;
  }
}
