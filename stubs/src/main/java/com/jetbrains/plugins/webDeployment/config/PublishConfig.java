// Stand-in for the deployment plug-in's PublishConfig: the deployment options of a project (the stand-in keeps none).
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class PublishConfig {
  private static final java.util.Map<Project, PublishConfig> INSTANCES = new java.util.WeakHashMap<>();

  public static synchronized @NotNull PublishConfig getInstance(@NotNull Project project) {
    return INSTANCES.computeIfAbsent(project, p -> new PublishConfig());
  }
}
