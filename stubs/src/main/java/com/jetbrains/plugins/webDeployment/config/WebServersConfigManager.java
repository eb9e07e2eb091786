// Stand-in for the deployment plug-in's WebServersConfigManager: the deployment servers (none are set up in the stand-in
// unless added).
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class WebServersConfigManager {
  private static final WebServersConfigManager INSTANCE = new WebServersConfigManager();
  private final List<WebServerConfig> myServers = new ArrayList<>();

  public static WebServersConfigManager getInstance(@Nullable Project project) {
    return INSTANCE;
  }

  public void addServer(WebServerConfig server) {
    myServers.add(server);
  }

  public @Nullable WebServerConfig findServer(@Nullable String id) {
    for (WebServerConfig server : myServers) {
      if (server.getId().equals(id)) return server;
    }
    return null;
  }
}
