// Stand-in for the host platform's IndexingTestUtil: the stand-in builds no indexes, so they are always ready.
package com.intellij.testFramework;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public final class IndexingTestUtil {
  private IndexingTestUtil() {
  }

  public static void waitUntilIndexesAreReady(@NotNull Project project) {
  }
}
