// Stand-in for the host platform's ProgressManager: runs a task "with progress" in the calling thread (there is no
// progress window in the stand-in).
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class ProgressManager {
  private static final ProgressManager INSTANCE = new ProgressManager();

  public static @NotNull ProgressManager getInstance() {
    return INSTANCE;
  }

  public static void checkCanceled() {
  }

  /** Runs the task at once in the calling thread (see Task.queue). */
  public void run(@NotNull Task task) {
    task.queue();
  }

  public boolean runProcessWithProgressSynchronously(@NotNull Runnable process, @NotNull String progressTitle, boolean canBeCanceled,
                                                     @Nullable Project project) {
    return runProcessWithProgressSynchronously(process, progressTitle, canBeCanceled, project, null);
  }

  public boolean runProcessWithProgressSynchronously(@NotNull Runnable process, @NotNull String progressTitle, boolean canBeCanceled,
                                                     @Nullable Project project, @Nullable JComponent parentComponent) {
    process.run();
    return true;
  }
}
