// Stand-in for the host platform's TextConsoleBuilderImpl: makes a ConsoleViewImpl.
package com.intellij.execution.filters;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class TextConsoleBuilderImpl extends TextConsoleBuilder {
  private final Project myProject;
  private final List<Filter> myFilters = new ArrayList<>();
  private boolean myViewer;

  public TextConsoleBuilderImpl(@NotNull Project project) {
    myProject = project;
  }

  @Override
  public @NotNull ConsoleView getConsole() {
    ConsoleViewImpl console = new ConsoleViewImpl(myProject, myViewer);
    for (Filter filter : myFilters) console.addMessageFilter(filter);
    return console;
  }

  @Override
  public void addFilter(@NotNull Filter filter) {
    myFilters.add(filter);
  }

  /** The host's own message filter is not in this stand-in; the flag is only kept. */
  public void setUsePredefinedMessageFilter(boolean usePredefinedMessageFilter) {
  }
}
