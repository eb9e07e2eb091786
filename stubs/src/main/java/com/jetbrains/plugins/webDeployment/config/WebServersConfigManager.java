// Stand-in for the deployment plug-in's WebServersConfigManager: the deployment servers (none are set up in the
// stand-in).
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

public class WebServersConfigManager {
  private static final WebServersConfigManager INSTANCE = new WebServersConfigManager();

  public static WebServersConfigManager getInstance(@Nullable Project project) {
    return INSTANCE;
  }

  public @Nullable WebServerConfig findServer(@Nullable String id) {
    return null;
  }
}
