package com.jetbrains.cidr.project.workspace;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The C/C++ workspaces of a project; its models are ready when every workspace has loaded (or failed to).
 */
public class CidrWorkspaceManager {
  private final List<CidrWorkspace> myWorkspaces = new CopyOnWriteArrayList<>();

  public static @NotNull CidrWorkspaceManager getInstance(@NotNull Project project) {
    return project.getService(CidrWorkspaceManager.class);
  }

  void register(@NotNull CidrWorkspace workspace) {
    myWorkspaces.add(workspace);
  }

  public @NotNull List<CidrWorkspace> getWorkspaces() {
    return List.copyOf(myWorkspaces);
  }

  public boolean getModelsAreReady() {
    for (CidrWorkspace workspace : myWorkspaces) {
      if (!workspace.isInitialized()) return false;
    }
    return true;
  }

  /** Each workspace with its state, a line each. */
  public @NotNull String dumpWorkspaceState() {
    StringBuilder result = new StringBuilder("Workspaces:\n");
    for (CidrWorkspace workspace : myWorkspaces) result.append("  ").append(workspace).append('\n');
    return result.toString();
  }
}
