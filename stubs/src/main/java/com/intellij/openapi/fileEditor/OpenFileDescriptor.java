// Stand-in for the host platform's OpenFileDescriptor: a place in a file to open. The headless host has no editor:
// navigate() tells the place on standard output, and opens a file that a registered file editor provider takes in its
// editors, those that can go to the place going there.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class OpenFileDescriptor implements com.intellij.pom.Navigatable {
  private final Project myProject;
  private final VirtualFile myFile;
  private final int myLine;
  private final int myColumn;
  private final int myOffset;

  public OpenFileDescriptor(@NotNull Project project, @NotNull VirtualFile file, int offset) {
    myProject = project;
    myFile = file;
    myLine = -1;
    myColumn = -1;
    myOffset = offset;
  }

  public OpenFileDescriptor(@NotNull Project project, @NotNull VirtualFile file) {
    this(project, file, -1);
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull VirtualFile getFile() {
    return myFile;
  }

  public int getOffset() {
    return myOffset;
  }

  public void navigate(boolean requestFocus) {
    System.out.println("navigate: " + this);
    if (com.intellij.openapi.fileEditor.ex.FileEditorProviderManager.getInstance().getProviders(myProject, myFile).length > 0) {
      FileEditorManager.getInstance(myProject).openFile(myFile, requestFocus);
      for (FileEditor editor : FileEditorManager.getInstance(myProject).getAllEditors(myFile)) {
        if (editor instanceof NavigatableFileEditor && ((NavigatableFileEditor)editor).canNavigateTo(this)) {
          ((NavigatableFileEditor)editor).navigateTo(this);
        }
      }
    }
  }

  @Override
  public String toString() {
    return myFile.getPath() + (myLine >= 0 ? ":" + (myLine + 1) + ":" + (myColumn + 1) : myOffset >= 0 ? "@" + myOffset : "");
  }
}
