// Stand-in for the host platform's PlatformTestUtil: the event queue pumped from the event thread, project cleanups
// run when the test application ends, projects saved and force-closed.
package com.intellij.testFramework;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.StateStore;
import org.jetbrains.annotations.NotNull;

import javax.swing.SwingUtilities;
import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.InvocationEvent;

public final class PlatformTestUtil {
  private PlatformTestUtil() {
  }

  /** Runs every event queued now on the event thread (the caller's), as the event loop would. */
  public static void dispatchAllEventsInIdeEventQueue() {
    dispatch(false);
  }

  /** Runs the queued invocation events (invokeLater work), skipping others. */
  public static void dispatchAllInvocationEventsInIdeEventQueue() {
    dispatch(true);
  }

  private static void dispatch(boolean invocationsOnly) {
    if (!SwingUtilities.isEventDispatchThread()) throw new IllegalStateException("must be called from the event thread");
    EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
    while (queue.peekEvent() != null) {
      AWTEvent event;
      try {
        event = queue.getNextEvent();
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
      if (event instanceof ActiveEvent) ((ActiveEvent)event).dispatch();
      else if (!invocationsOnly && event.getSource() instanceof java.awt.Component) {
        ((java.awt.Component)event.getSource()).dispatchEvent(event);
      }
      else if (event instanceof InvocationEvent) ((InvocationEvent)event).dispatch();
    }
  }

  /** The cleanup runs when the test application ends (at the exit of the JVM). */
  public static void registerProjectCleanup(@NotNull Runnable cleanup) {
    Runtime.getRuntime().addShutdownHook(new Thread(cleanup, "project cleanup"));
  }

  public static void forceCloseProjectWithoutSaving(@NotNull Project project) {
    ProjectManagerEx.getInstanceEx().forceCloseProject(project);
  }

  /** Saves the project's state and, unless only the project is asked for, the application's. */
  public static void saveProject(@NotNull Project project, boolean forceSavingAllSettings) {
    try {
      StateStore.getInstance(project).save();
      if (forceSavingAllSettings) StateStore.getInstance(com.intellij.openapi.application.ApplicationManager.getApplication()).save();
    }
    catch (java.io.IOException e) {
      throw new java.io.UncheckedIOException(e);
    }
  }

  public static @NotNull String loadFileText(@NotNull String path) throws java.io.IOException {
    return java.nio.file.Files.readString(java.nio.file.Path.of(path));
  }
}
