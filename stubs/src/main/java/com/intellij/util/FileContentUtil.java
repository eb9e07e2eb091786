// Stand-in for the host platform's FileContentUtil: makes the files open in editors be parsed again (their elements are
// dropped and made anew the next time they are asked for), as after a change of settings that parsing reads.
package com.intellij.util;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import host.HostPsiManager;

public final class FileContentUtil {
  private FileContentUtil() {
  }

  public static void reparseOpenedFiles() {
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      if (!(PsiManager.getInstance(project) instanceof HostPsiManager manager)) continue;
      for (VirtualFile file : FileEditorManager.getInstance(project).getOpenFiles()) manager.dropViewProvider(file);
    }
  }
}
