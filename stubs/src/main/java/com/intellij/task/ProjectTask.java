// Stand-in for the host platform's ProjectTask: a task of a project's build (build a module, an artifact, ...).
package com.intellij.task;

import org.jetbrains.annotations.NotNull;

public interface ProjectTask {
  @NotNull String getPresentableName();
}
