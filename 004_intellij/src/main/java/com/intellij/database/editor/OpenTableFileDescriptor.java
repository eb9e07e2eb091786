package com.intellij.database.editor;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * The file of a database table to open: in its table editor.
 */
public class OpenTableFileDescriptor extends OpenFileDescriptor {
  public OpenTableFileDescriptor(@NotNull Project project, @NotNull VirtualFile file) {
    super(project, file);
  }
}
