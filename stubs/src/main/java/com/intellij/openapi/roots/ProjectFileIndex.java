// Stand-in for the host platform's ProjectFileIndex: the project's content is its folder.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectFileIndex {
  private final Project myProject;

  public ProjectFileIndex(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull ProjectFileIndex getInstance(@NotNull Project project) {
    return ProjectRootManager.getInstance(project).getFileIndex();
  }

  /** The project's module for a file in its folder, else null. */
  public @Nullable com.intellij.openapi.module.Module getModuleForFile(@NotNull VirtualFile file, boolean honorExclusion) {
    return getContentRootForFile(file) == null ? null : com.intellij.openapi.module.ModuleManager.getInstance(myProject).getModules()[0];
  }

  /** The project folder for a file inside it, else null. */
  public @Nullable VirtualFile getContentRootForFile(@NotNull VirtualFile file) {
    VirtualFile base = myProject.getBaseDir();
    if (base == null) return null;
    for (VirtualFile f = file; f != null; f = f.getParent()) {
      if (f.equals(base)) return base;
    }
    return null;
  }

  /** The project has no source roots apart from its folder. */
  public @Nullable VirtualFile getSourceRootForFile(@NotNull VirtualFile file) {
    return null;
  }

  /** The project has no libraries. */
  public boolean isInLibraryClasses(@NotNull VirtualFile file) {
    return false;
  }

  public boolean isInLibrarySource(@NotNull VirtualFile file) {
    return false;
  }

  public @NotNull java.util.List<OrderEntry> getOrderEntriesForFile(@NotNull VirtualFile file) {
    return java.util.Collections.emptyList();
  }
}
