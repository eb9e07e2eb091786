// Stand-in for the host platform's GlobalSearchScopesCore: the scope of a folder's files.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public final class GlobalSearchScopesCore {
  private GlobalSearchScopesCore() {
  }

  /** The files of the folder, and with withSubdirectories those of its subfolders too. */
  public static @NotNull GlobalSearchScope directoryScope(@NotNull Project project, @NotNull VirtualFile directory, boolean withSubdirectories) {
    return GlobalSearchScope.of(project, file -> withSubdirectories ? VfsUtilCore.isAncestor(directory, file, true)
                                                                    : directory.equals(file.getParent()));
  }
}
