package com.intellij.lang.javascript.library;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ThreeState;

import org.jetbrains.annotations.NotNull;

/**
 * The JavaScript libraries of a project, and how their files are marked (compact, i.e. minified, or not). The library
 * settings that add libraries and mark their files are not in the build yet: no file is in a library, and none is
 * marked either way.
 */
public class JSLibraryManager {
  public static JSLibraryManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, JSLibraryManager.class);
  }

  public boolean isLibraryFile(@NotNull VirtualFile file) {
    return false;
  }

  /** Whether the file is marked as compact (minified): YES or NO when the library settings mark it, else UNSURE. */
  @NotNull
  public ThreeState getFileState(@NotNull VirtualFile file) {
    return ThreeState.UNSURE;
  }
}
