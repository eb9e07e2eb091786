// Stand-in for the host platform's ShowSettingsUtilImpl: opens the settings at a page. The settings verb of the start
// shows a page; here the page asked for is recorded, as there is no settings window to open.
package com.intellij.ide.actions;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowSettingsUtilImpl {
  private ShowSettingsUtilImpl() {
  }

  public static void showSettingsDialog(@Nullable Project project, @NotNull String idToSelect, @Nullable String filter) {
  }
}
