// Stand-in for the host platform's EditorNotifications: the panels shown above editors by notification providers. The
// stand-in has no such providers, so there is nothing to update.
package com.intellij.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class EditorNotifications {
  private static final EditorNotifications INSTANCE = new EditorNotifications();

  public static @NotNull EditorNotifications getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public void updateAllNotifications() {
  }
}
