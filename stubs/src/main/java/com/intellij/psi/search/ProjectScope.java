// Stand-in for the host platform's ProjectScope: the scopes of a project. In the stand-in the project's content is its
// folder (ProjectFileIndex) and it has no libraries, so all files of the project are its content.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public final class ProjectScope {
  private ProjectScope() {
  }

  public static @NotNull GlobalSearchScope getAllScope(@NotNull Project project) {
    return getContentScope(project);
  }

  public static @NotNull GlobalSearchScope getProjectScope(@NotNull Project project) {
    return getContentScope(project);
  }

  public static @NotNull GlobalSearchScope getLibrariesScope(@NotNull Project project) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return false;
      }
    };
  }

  public static @NotNull GlobalSearchScope getContentScope(@NotNull Project project) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return ProjectFileIndex.getInstance(project).getContentRootForFile(file) != null;
      }
    };
  }
}
