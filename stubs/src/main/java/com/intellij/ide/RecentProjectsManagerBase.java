// Stand-in for the host platform's RecentProjectsManagerBase: opens a recent project (the stand-in keeps no list).
package com.intellij.ide;

import com.intellij.ide.impl.OpenProjectTask;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;

public class RecentProjectsManagerBase {
  private static final RecentProjectsManagerBase INSTANCE = new RecentProjectsManagerBase();

  public static @NotNull RecentProjectsManagerBase getInstanceEx() {
    return INSTANCE;
  }

  public @Nullable Project openProjectSync(@NotNull Path projectFile) {
    return ProjectManagerEx.getInstanceEx().openProject(projectFile, OpenProjectTask.build());
  }
}
