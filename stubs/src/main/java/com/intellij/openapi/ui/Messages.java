// Stand-in for the host platform's Messages: a message dialog is printed to standard error (the stand-in answers no
// dialog by itself; see MessageDialogBuilder for questions).
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Messages {
  private Messages() {
  }

  public static final int YES = 0;
  public static final int OK = 0;
  public static final int NO = 1;
  public static final int CANCEL = 2;

  public static @NotNull javax.swing.Icon getWarningIcon() {
    return com.intellij.openapi.util.IconLoader.blank("warning");
  }

  public static @NotNull javax.swing.Icon getQuestionIcon() {
    return getWarningIcon();
  }

  public static int showOkCancelDialog(@Nullable Project project, @NotNull String message, @NotNull String title, @Nullable javax.swing.Icon icon) {
    return showOkCancelDialog(message, title, icon);
  }

  public static @NotNull javax.swing.Icon getErrorIcon() {
    return com.intellij.openapi.util.IconLoader.blank("error");
  }

  public static void showMessageDialog(@Nullable Project project, @NotNull String message, @NotNull String title, @Nullable javax.swing.Icon icon) {
    System.err.println("dialog [" + icon + "] " + title + ": " + message);
  }

  /** The question goes to standard error; the answer is OK when the system property host.dialog.answer is "ok", else CANCEL. */
  public static int showOkCancelDialog(@NotNull String message, @NotNull String title, @Nullable javax.swing.Icon icon) {
    System.err.println("dialog [" + icon + "] " + title + ": " + message);
    return "ok".equals(System.getProperty("host.dialog.answer")) ? OK : CANCEL;
  }

  /** As showOkCancelDialog, answered YES or NO. */
  public static int showYesNoDialog(@NotNull String message, @NotNull String title, @Nullable javax.swing.Icon icon) {
    return showOkCancelDialog(message, title, icon) == OK ? YES : NO;
  }

  public static void showErrorDialog(@Nullable Project project, @NotNull String message, @NotNull String title) {
    showErrorDialog(message, title);
  }

  public static void showErrorDialog(@NotNull String message, @NotNull String title) {
    System.err.println("dialog [error] " + title + ": " + message);
  }
}
