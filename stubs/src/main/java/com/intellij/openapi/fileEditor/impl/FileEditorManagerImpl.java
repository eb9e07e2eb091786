// Stand-in for the host platform's FileEditorManagerImpl: the file editors of a project. A file closed to be opened
// again carries CLOSING_TO_REOPEN meanwhile; the editors have no tabs whose presentation could change.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class FileEditorManagerImpl extends FileEditorManagerEx {
  public static final Key<Boolean> CLOSING_TO_REOPEN = Key.create("CLOSING_TO_REOPEN");

  public FileEditorManagerImpl(@NotNull Project project) {
    super(project);
  }

  @Override
  public void updateFilePresentation(@NotNull VirtualFile file) {
  }
}
