// Stand-in for the host platform's FileContentUtilCore: makes the open projects read files again, as when their type
// or language changed.
package com.intellij.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import host.HostPsiManager;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.Collection;

public final class FileContentUtilCore {
  private FileContentUtilCore() {
  }

  public static void reparseFiles(VirtualFile @NotNull ... files) {
    reparseFiles(Arrays.asList(files));
  }

  public static void reparseFiles(@NotNull Collection<? extends VirtualFile> files) {
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      PsiManager manager = PsiManager.getInstance(project);
      if (!(manager instanceof HostPsiManager)) continue;
      for (VirtualFile file : files) ((HostPsiManager)manager).dropViewProvider(file);
    }
  }
}
