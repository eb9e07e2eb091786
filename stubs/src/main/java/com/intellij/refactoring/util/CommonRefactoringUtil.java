// Stand-in for the host platform's CommonRefactoringUtil: tells why a refactoring cannot be done (as an error hint in
// the editor, printed to standard error by the stand-in).
package com.intellij.refactoring.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommonRefactoringUtil {
  private CommonRefactoringUtil() {
  }

  public static void showErrorHint(@NotNull Project project, @Nullable Editor editor, @NotNull String message, @NotNull String title,
                                   @Nullable String helpId) {
    System.err.println("hint [error] " + title + ": " + message.replace('\n', ' '));
  }
}
