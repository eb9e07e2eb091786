package com.jetbrains.cidr.project.workspace;

import com.intellij.openapi.project.Project;
import com.intellij.platform.workspace.storage.url.VirtualFileUrl;
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager;
import org.jetbrains.annotations.NotNull;

import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The roots the C/C++ workspaces give the workspace model.
 */
public final class OCWorkspaceModelRootsBuilder {
  private OCWorkspaceModelRootsBuilder() {
  }

  /** The folders the workspaces exclude from the project's sources (their build output). */
  public static @NotNull Set<VirtualFileUrl> excludedSourceUrls(@NotNull Project project) {
    Set<VirtualFileUrl> result = new LinkedHashSet<>();
    for (CidrWorkspace workspace : CidrWorkspaceManager.getInstance(project).getWorkspaces()) {
      for (Path path : workspace.getExcludedPaths()) result.add(VirtualFileUrlManager.INSTANCE.fromPath(path.toString()));
    }
    return result;
  }
}
