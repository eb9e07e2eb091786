// Stand-in for the host platform's IOExceptionDialog: the error goes to standard error, and the stand-in does not retry.
package com.intellij.util.net;

import org.jetbrains.annotations.NotNull;

public final class IOExceptionDialog {
  private IOExceptionDialog() {
  }

  /** True when the user asks to try again. */
  public static boolean showErrorDialog(@NotNull String title, @NotNull String text) {
    System.err.println("dialog [error] " + title + ": " + text);
    return false;
  }
}
