// Stand-in for the host platform's ChangeListManager: the stand-in has no version control, so no file is ignored by it.
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class ChangeListManager {
  private static final ChangeListManager INSTANCE = new ChangeListManager();

  public static @NotNull ChangeListManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public boolean isIgnoredFile(@NotNull VirtualFile file) {
    return false;
  }
}
