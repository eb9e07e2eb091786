// Stand-in for the host platform's FileIncludeManager: which files include a file (an HTML page its scripts). The host
// has no include providers (no HTML), so no file includes another.
package com.intellij.psi.impl.include;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class FileIncludeManager {
  private static final FileIncludeManager INSTANCE = new FileIncludeManager();

  public static @NotNull FileIncludeManager getManager(@NotNull Project project) {
    return INSTANCE;
  }

  /** The files that include the file. */
  public VirtualFile @NotNull [] getIncludingFiles(@NotNull VirtualFile file, boolean compileTimeOnly) {
    return VirtualFile.EMPTY_ARRAY;
  }
}
