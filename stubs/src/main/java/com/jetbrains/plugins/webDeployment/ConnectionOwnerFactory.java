// Stand-in for the deployment plug-in's ConnectionOwnerFactory: who holds a connection (the stand-in opens one per task
// and closes it after, so the owner is only the project it works for).
package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public final class ConnectionOwnerFactory {
  private ConnectionOwnerFactory() {
  }

  public static @NotNull Object createConnectionOwner(@NotNull Project project) {
    return project;
  }
}
