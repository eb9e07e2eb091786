package com.intellij.database.util;

import com.intellij.openapi.application.ApplicationManager;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers of the database screens: work that must run on the event thread.
 */
public class DbUIUtil {
  private DbUIUtil() {
  }

  public static void invokeLater(@NotNull Runnable runnable) {
    ApplicationManager.getApplication().invokeLater(runnable);
  }

  /** Runs at once on the event thread, later from any other thread. */
  public static void invokeLaterIfNeeded(@NotNull Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run();
    else invokeLater(runnable);
  }
}
