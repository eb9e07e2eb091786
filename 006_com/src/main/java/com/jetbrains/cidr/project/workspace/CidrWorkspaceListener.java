package com.jetbrains.cidr.project.workspace;

import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;

/**
 * Told on the project's message bus when a C/C++ workspace changes its state (loading, loaded, failed).
 */
public interface CidrWorkspaceListener {
  Topic<CidrWorkspaceListener> TOPIC = new Topic<>("C/C++ workspace state", CidrWorkspaceListener.class);

  void workspaceStateChanged(@NotNull CidrWorkspace workspace, @NotNull CidrWorkspace.State state);
}
