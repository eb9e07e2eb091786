// Stand-in for the host platform's HeavyPlatformTestCase: the caches a closed test project leaves. The stand-in keeps
// its caches in the project's services, which go with the project, so there is nothing more to clean.
package com.intellij.testFramework;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public final class HeavyPlatformTestCase {
  private HeavyPlatformTestCase() {
  }

  public static void cleanupProjectDependentCaches(@NotNull Project project) {
  }

  public static void cleanupApplicationCaches(@NotNull Project project) {
  }
}
