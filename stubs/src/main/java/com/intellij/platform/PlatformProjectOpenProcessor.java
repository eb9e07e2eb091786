// Stand-in for the host platform's PlatformProjectOpenProcessor: opens a folder as a project.
package com.intellij.platform;

import com.intellij.ide.impl.OpenProjectTask;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlatformProjectOpenProcessor {
  private PlatformProjectOpenProcessor() {
  }

  /**
   * projectToClose and forceOpenInNewFrame are ignored in this stub, whereas the host platform's
   * method uses them.
   */
  public static @Nullable Project openProjectLegacyJavaApi(@NotNull VirtualFile file, @Nullable Project projectToClose, boolean forceOpenInNewFrame) {
    return ProjectManagerEx.getInstanceEx().openProject(file.toNioPath(), OpenProjectTask.build());
  }
}
