// Stand-in for the host platform's NavigatableFileEditor: a file editor that goes to the place a navigatable of its
// file names (OpenFileDescriptor.navigate asks the file's editors once the file is open).
package com.intellij.openapi.fileEditor;

import com.intellij.pom.Navigatable;
import org.jetbrains.annotations.NotNull;

public interface NavigatableFileEditor extends FileEditor {
  boolean canNavigateTo(@NotNull Navigatable navigatable);

  void navigateTo(@NotNull Navigatable navigatable);
}
