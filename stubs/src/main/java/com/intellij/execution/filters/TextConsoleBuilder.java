// Stand-in for the host platform's TextConsoleBuilder: makes a console with filters.
package com.intellij.execution.filters;

import com.intellij.execution.ui.ConsoleView;
import org.jetbrains.annotations.NotNull;

public abstract class TextConsoleBuilder {
  public abstract @NotNull ConsoleView getConsole();

  public abstract void addFilter(@NotNull Filter filter);

  public void filters(Filter @NotNull ... filters) {
    for (Filter filter : filters) addFilter(filter);
  }
}
