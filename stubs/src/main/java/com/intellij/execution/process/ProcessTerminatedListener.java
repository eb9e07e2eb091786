// Stand-in for the host platform's ProcessTerminatedListener: prints the exit code when the process ends.
package com.intellij.execution.process;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProcessTerminatedListener {
  private ProcessTerminatedListener() {
  }

  public static void attach(@NotNull ProcessHandler processHandler) {
    attach(processHandler, null);
  }

  /**
   * The project is ignored; the platform also shows the message in the project's status bar.
   */
  public static void attach(@NotNull ProcessHandler processHandler, @Nullable Project project) {
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        processHandler.notifyTextAvailable("\nProcess finished with exit code " + event.getExitCode() + "\n", ProcessOutputTypes.SYSTEM);
      }
    });
  }
}
