// Stand-in for the host platform's StartupManager: runs work once a project is initialized. The start opens a project
// whole before its plug-ins work with it, so the work runs at once.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class StartupManager {
  private StartupManager() {
  }

  public static @NotNull StartupManager getInstance(@NotNull Project project) {
    return new StartupManager();
  }

  public void runWhenProjectIsInitialized(@NotNull Runnable runnable) {
    runnable.run();
  }
}
