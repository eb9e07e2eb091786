// Stand-in for the deployment plug-in's ExecutionContextBase: what a transfer task runs with: its project, server and
// progress indicator.
package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExecutionContextBase {
  private final Project myProject;
  private final WebServerConfig myServer;
  private final ProgressIndicator myProgressIndicator;

  public ExecutionContextBase(@Nullable Project project, @NotNull WebServerConfig server, @NotNull ProgressIndicator indicator) {
    myProject = project;
    myServer = server;
    myProgressIndicator = indicator;
  }

  public @Nullable Project getProject() {
    return myProject;
  }

  public @NotNull WebServerConfig getServer() {
    return myServer;
  }

  public @NotNull ProgressIndicator getProgressIndicator() {
    return myProgressIndicator;
  }
}
