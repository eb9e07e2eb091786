// Stand-in for the host platform's ProjectManagerListener: told of projects opened and closed, and asked whether one
// may close.
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;

public interface ProjectManagerListener {
  default void projectOpened(@NotNull Project project) {
  }

  default void projectClosed(@NotNull Project project) {
  }

  default boolean canCloseProject(@NotNull Project project) {
    return true;
  }
}
