// Stand-in for the host platform's ConsoleView: the text console of a run.
package com.intellij.execution.ui;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.process.ProcessHandler;
import org.jetbrains.annotations.NotNull;

public interface ConsoleView extends ExecutionConsole {
  void print(@NotNull String text, @NotNull ConsoleViewContentType contentType);

  void clear();

  void attachToProcess(ProcessHandler processHandler);

  void addMessageFilter(@NotNull Filter filter);

  int getContentSize();

  /** Shows the text at the offset; a console without a window has nothing to scroll. */
  default void scrollTo(int offset) {
  }

  /** The console's own actions for the toolbar of the content that shows it (the stand-in's console has none). */
  default com.intellij.openapi.actionSystem.AnAction @NotNull [] createConsoleActions() {
    return new com.intellij.openapi.actionSystem.AnAction[0];
  }

  /** Runs the runnable once the text printed so far is in the console (at once in this stand-in, which prints in place). */
  default void performWhenNoDeferredOutput(@NotNull Runnable runnable) {
    runnable.run();
  }
}
