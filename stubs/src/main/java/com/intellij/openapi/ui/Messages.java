// Stand-in for the host platform's Messages: a message dialog is printed to standard error (the stand-in answers no
// dialog by itself; see MessageDialogBuilder for questions).
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Messages {
  private Messages() {
  }

  public static void showErrorDialog(@Nullable Project project, @NotNull String message, @NotNull String title) {
    showErrorDialog(message, title);
  }

  public static void showErrorDialog(@NotNull String message, @NotNull String title) {
    System.err.println("dialog [error] " + title + ": " + message);
  }
}
