// Stand-in for the host platform's ProgressManager: runs a task "with progress" in the calling thread (there is no
// progress window in the stand-in), or in a pooled thread when asked to run it asynchronously; while a task runs, its
// indicator is the thread's current one.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class ProgressManager {
  private static final ProgressManager INSTANCE = new ProgressManager();
  private static final ThreadLocal<ProgressIndicator> CURRENT = new ThreadLocal<>();

  public static @NotNull ProgressManager getInstance() {
    return INSTANCE;
  }

  public static void checkCanceled() {
  }

  public boolean hasProgressIndicator() {
    return CURRENT.get() != null;
  }

  public @Nullable ProgressIndicator getProgressIndicator() {
    return CURRENT.get();
  }

  public boolean runProcessWithProgressSynchronously(@NotNull Runnable process, @NotNull String progressTitle, boolean canBeCanceled,
                                                     @Nullable Project project) {
    return runProcessWithProgressSynchronously(process, progressTitle, canBeCanceled, project, null);
  }

  public boolean runProcessWithProgressSynchronously(@NotNull Runnable process, @NotNull String progressTitle, boolean canBeCanceled,
                                                     @Nullable Project project, @Nullable JComponent parentComponent) {
    EmptyProgressIndicator indicator = new EmptyProgressIndicator();
    runWith(indicator, process);
    return !indicator.isCanceled();
  }

  /** Runs the task in place with an indicator of its own, which runs until the task ends: a modal task as the host does under its progress window. */
  public void run(@NotNull Task task) {
    boolean[] running = {true};
    EmptyProgressIndicator indicator = new EmptyProgressIndicator() {
      @Override
      public boolean isRunning() {
        return running[0] && !isCanceled();
      }
    };
    try {
      runWith(indicator, () -> task.run(getProgressIndicator()));
    }
    catch (ProcessCanceledException e) {
      task.onCancel();
      return;
    }
    finally {
      running[0] = false;
    }
    task.onSuccess();
  }

  /** Runs the task in a pooled thread with the indicator; the caller does not wait. */
  public void runProcessWithProgressAsynchronously(@NotNull Task.Backgroundable task, @NotNull ProgressIndicator indicator) {
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        runWith(indicator, () -> task.run(indicator));
      }
      catch (ProcessCanceledException e) {
        task.onCancel();
        return;
      }
      task.onSuccess();
    });
  }

  private static void runWith(@NotNull ProgressIndicator indicator, @NotNull Runnable process) {
    ProgressIndicator outer = CURRENT.get();
    CURRENT.set(indicator);
    try {
      process.run();
    }
    finally {
      CURRENT.set(outer);
    }
  }
}
