// Stand-in for the host platform's HighlightingProjectOrWorkspaceFileOverride: lets a file of the project's settings
// folder be inspected like a source file.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface HighlightingProjectOrWorkspaceFileOverride {
  boolean shouldInspectFile(@NotNull VirtualFile file, @NotNull Project project);
}
