// Stand-in for the host platform's ProjectUtil: opens a project folder (the stand-in imports nothing).
package com.intellij.ide.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;

public final class ProjectUtil {
  private ProjectUtil() {
  }

  public static @Nullable Project openOrImport(@NotNull String path, @Nullable Project projectToClose, boolean forceOpenInNewFrame) {
    return ProjectManagerEx.getInstanceEx().openProject(Path.of(path), OpenProjectTask.build());
  }
}
