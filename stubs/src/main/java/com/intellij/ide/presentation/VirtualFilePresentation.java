// Stand-in for the host platform's VirtualFilePresentation: the icon a file is shown with, its file type's.
package com.intellij.ide.presentation;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public final class VirtualFilePresentation {
  private VirtualFilePresentation() {
  }

  public static Icon getIcon(@NotNull VirtualFile file) {
    return file.getFileType().getIcon();
  }
}
