// Stand-in for the host platform's ToolWindowManager: the tool windows of a project (host's impl.ToolWindowManagerImpl).
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ToolWindowManager {
  public static @NotNull ToolWindowManager getInstance(@NotNull Project project) {
    return project.getService(ToolWindowManager.class);
  }

  public abstract @NotNull ToolWindow registerToolWindow(@NotNull String id, boolean canCloseContent, @NotNull ToolWindowAnchor anchor,
                                                         @NotNull Disposable parentDisposable, boolean canWorkInDumbMode,
                                                         boolean secondary);

  public @NotNull ToolWindow registerToolWindow(@NotNull String id, boolean canCloseContent, @NotNull ToolWindowAnchor anchor,
                                                @NotNull Disposable parentDisposable, boolean canWorkInDumbMode) {
    return registerToolWindow(id, canCloseContent, anchor, parentDisposable, canWorkInDumbMode, false);
  }

  /** Gives the focus back to the editors; the stand-in has no editor area to give it to. */
  public void activateEditorComponent() {
  }

  public abstract @Nullable ToolWindow getToolWindow(@NotNull String id);

  public abstract void unregisterToolWindow(@NotNull String id);
}
