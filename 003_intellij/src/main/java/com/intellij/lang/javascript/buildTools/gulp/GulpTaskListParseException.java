/*
 * Checked exception for a failure to read gulp's task list, carrying a message and, optionally,
 * the exception that caused it.
 */
package com.intellij.lang.javascript.buildTools.gulp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GulpTaskListParseException extends Exception {
  public GulpTaskListParseException(@NotNull String message) {
    super(message);
  }

  public GulpTaskListParseException(@NotNull String message, @Nullable Throwable cause) {
    super(message, cause);
  }
}
