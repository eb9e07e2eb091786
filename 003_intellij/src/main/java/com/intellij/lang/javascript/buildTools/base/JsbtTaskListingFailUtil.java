/*
 * Keeps at most one Run-window console for each FetchFail object, in a static map shared by all
 * projects. showError creates, fills and shows the console only the first time it sees that
 * object. hideError takes the entry out of the map and removes its content from the Run tool
 * window. Because FetchFail compares by identity, each new failed listing makes a new FetchFail
 * and so gets a console of its own.
 */
package com.intellij.lang.javascript.buildTools.base;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.filters.TextConsoleBuilderImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the details of a failed task listing (the command line and what the tool printed) in a
 * console of the Run tool window, and closes it again when the build file is listed anew.
 */
public class JsbtTaskListingFailUtil {
  /**
   * This is a concurrent map because showError and hideError may run on different threads. Entries
   * stay until hideError removes them.
   */
  private static final Map<JsbtTaskFetchException.FetchFail, RunContentDescriptor> ourShown = ContainerUtil.newConcurrentMap();

  private JsbtTaskListingFailUtil() {
  }

  public static void showError(@NotNull Project project, @NotNull JsbtTaskFetchException.FetchFail fetchFail) {
    RunContentDescriptor descriptor = ourShown.get(fetchFail);
    // Showing the same FetchFail again does nothing, so it never adds a second tab for that
    // failure.
    if (descriptor == null) {
      ConsoleView console = new TextConsoleBuilderImpl(project).getConsole();
      console.print(fetchFail.getDescription(), ConsoleViewContentType.ERROR_OUTPUT);
      // The tab is titled from the tool name, such as "Grunt tasks", and has no process handler.
      descriptor = new RunContentDescriptor(console, null, console.getComponent(), fetchFail.getToolName() + " tasks");
      ourShown.put(fetchFail, descriptor);
      ExecutionManager.getInstance(project).getContentManager().showRunContent(DefaultRunExecutor.getRunExecutorInstance(), descriptor);
    }
  }

  public static void hideError(@NotNull Project project, @NotNull JsbtTaskFetchException e) {
    JsbtTaskFetchException.FetchFail fetchFail = e.getFetchFail();
    // An exception about invalid settings has no FetchFail, so nothing is removed. Removing the
    // entry before the content means a second call finds nothing left to remove.
    RunContentDescriptor descriptor = fetchFail != null ? ourShown.remove(fetchFail) : null;
    if (descriptor != null) {
      ExecutionManager.getInstance(project).getContentManager().removeRunContent(DefaultRunExecutor.getRunExecutorInstance(), descriptor);
    }
  }
}
