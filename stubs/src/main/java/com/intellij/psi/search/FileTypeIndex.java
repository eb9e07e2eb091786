// Stand-in for the host platform's FileTypeIndex: the files of a type in a scope. The stand-in indexes nothing: it walks
// the content of the scope's project (ProjectFileIndex).
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FileTypeIndex {
  private FileTypeIndex() {
  }

  public static @NotNull Collection<VirtualFile> getFiles(@NotNull FileType fileType, @NotNull GlobalSearchScope scope) {
    List<VirtualFile> result = new ArrayList<>();
    Project project = scope.getProject();
    VirtualFile base = project == null ? null : project.getBaseDir();
    if (base == null) return result;
    ProjectFileIndex.SERVICE.getInstance(project).iterateContentUnderDirectory(base, file -> {
      if (!file.isDirectory() && file.getFileType() == fileType && scope.contains(file)) result.add(file);
      return true;
    });
    return result;
  }

  public static boolean containsFileOfType(@NotNull FileType fileType, @NotNull GlobalSearchScope scope) {
    return !getFiles(fileType, scope).isEmpty();
  }
}
