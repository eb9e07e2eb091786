// Stand-in for the host platform's FileEditorManager: the files open in editors of a project; opening one prints it.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class FileEditorManager {
  private static final Key<FileEditorManager> KEY = Key.create("FileEditorManager");
  private final List<VirtualFile> myOpenFiles = new ArrayList<>();

  public static synchronized @NotNull FileEditorManager getInstance(@NotNull Project project) {
    FileEditorManager manager = project.getUserData(KEY);
    if (manager == null) {
      manager = new FileEditorManager();
      project.putUserData(KEY, manager);
    }
    return manager;
  }

  public synchronized void openFile(@NotNull VirtualFile file, boolean focusEditor) {
    if (!myOpenFiles.contains(file)) myOpenFiles.add(file);
    System.out.println("opened in editor: " + file.getPath());
  }

  public synchronized VirtualFile @NotNull [] getOpenFiles() {
    return myOpenFiles.toArray(VirtualFile.EMPTY_ARRAY);
  }

  /** The editor that has the focus: none, the stand-in has no editor windows. */
  public @org.jetbrains.annotations.Nullable com.intellij.openapi.editor.Editor getSelectedTextEditor() {
    return null;
  }
}
