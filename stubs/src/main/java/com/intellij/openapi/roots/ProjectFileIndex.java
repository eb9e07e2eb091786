// Stand-in for the host platform's ProjectFileIndex: the project's content is its folder, less the project's settings
// (.idea) and the folders of installed node packages (node_modules: libraries, not the project's files); it has no
// source roots.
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

  public static final class SERVICE {
    private SERVICE() {
    }

    public static @NotNull ProjectFileIndex getInstance(@NotNull Project project) {
      return ProjectFileIndex.getInstance(project);
    }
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

  public boolean isInContent(@NotNull VirtualFile file) {
    if (getContentRootForFile(file) == null) return false;
    for (VirtualFile f = file; f != null && !f.equals(myProject.getBaseDir()); f = f.getParent()) {
      if (isExcluded(f)) return false;
    }
    return true;
  }

  private static boolean isExcluded(@NotNull VirtualFile dir) {
    return dir.isDirectory() && (dir.getName().equals(".idea") || dir.getName().equals("node_modules"));
  }

  /** The source root the file is under: none, the stand-in's projects have no source roots. */
  public @Nullable VirtualFile getSourceRootForFile(@NotNull VirtualFile file) {
    return null;
  }

  /** Tells the iterator the folder and each file and folder of the content under it, parents first; false stops. */
  public boolean iterateContentUnderDirectory(@NotNull VirtualFile dir, @NotNull ContentIterator iterator) {
    if (!isInContent(dir)) return true;
    if (!iterator.processFile(dir)) return false;
    for (VirtualFile child : dir.getChildren()) {
      if (isExcluded(child)) continue;
      if (!iterateContentUnderDirectory(child, iterator)) return false;
    }
    return true;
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
