// Stand-in for the host platform's Macro: a $Name$ that stands for a value of the context (the project, a file, ...).
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.DataContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Macro {
  public abstract @NotNull String getName();

  public abstract @NotNull String getDescription();

  /** The value in the context; null when the context has none. */
  public abstract @Nullable String expand(@NotNull DataContext dataContext) throws ExecutionCancelledException;

  public static class ExecutionCancelledException extends Exception {
  }
}
