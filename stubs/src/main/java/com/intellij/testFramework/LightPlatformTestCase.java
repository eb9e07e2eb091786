// Stand-in for the host platform's LightPlatformTestCase: the light project of tests and the checks made when a test ends.
package com.intellij.testFramework;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import org.jetbrains.annotations.Nullable;

public final class LightPlatformTestCase {
  private static volatile Project ourProject;

  private LightPlatformTestCase() {
  }

  public static void setLightProject(@Nullable Project project) {
    ourProject = project;
  }

  /** Closes the light project, if open. */
  public static void closeAndDeleteProject() {
    Project project = ourProject;
    ourProject = null;
    if (project != null) ProjectManagerEx.getInstanceEx().forceCloseProject(project);
  }

  /** The stand-in's editors are headless and hold nothing that must be released. */
  public static void checkEditorsReleased() {
  }
}
