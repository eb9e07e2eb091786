// Stand-in for the host platform's GlobalSearchScope: a set of the project's files to search in.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public abstract class GlobalSearchScope extends SearchScope {
  public abstract boolean contains(@NotNull VirtualFile file);

  /** The files in the project's folder. */
  public static @NotNull GlobalSearchScope projectScope(@NotNull Project project) {
    ProjectFileIndex index = new ProjectFileIndex(project);
    return new GlobalSearchScope() {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return index.isInContent(file);
      }
    };
  }
}
