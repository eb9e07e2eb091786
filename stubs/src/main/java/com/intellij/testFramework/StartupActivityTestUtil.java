// Stand-in for the host platform's StartupActivityTestUtil: the stand-in runs a project's startup activities while it
// opens it (host.Main.openProject), so they are done when the project is.
package com.intellij.testFramework;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public final class StartupActivityTestUtil {
  private StartupActivityTestUtil() {
  }

  public static void waitForProjectActivitiesToComplete(@NotNull Project project) {
  }
}
