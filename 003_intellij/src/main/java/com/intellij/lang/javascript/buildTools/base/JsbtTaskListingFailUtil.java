package com.intellij.lang.javascript.buildTools.base;

import com.intellij.execution.filters.TextConsoleBuilderImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the details of a failed task listing (the command line and what the tool printed) in a
 * console, and closes it again when the build file is listed anew.
 */
public class JsbtTaskListingFailUtil {
  private static final Map<JsbtTaskFetchException.FetchFail, ConsoleView> ourShown = ContainerUtil.newConcurrentMap();

  private JsbtTaskListingFailUtil() {
  }

  public static void showError(@NotNull Project project, @NotNull JsbtTaskFetchException.FetchFail fetchFail) {
    ConsoleView console = ourShown.get(fetchFail);
    if (console == null) {
      console = new TextConsoleBuilderImpl(project).getConsole();
      ourShown.put(fetchFail, console);
      console.print(fetchFail.getDescription(), ConsoleViewContentType.ERROR_OUTPUT);
    }
  }

  public static void hideError(@NotNull Project project, @NotNull JsbtTaskFetchException e) {
    JsbtTaskFetchException.FetchFail fetchFail = e.getFetchFail();
    ConsoleView console = fetchFail != null ? ourShown.remove(fetchFail) : null;
    if (console != null) {
      Disposer.dispose(console);
    }
  }
}
