// Stand-in for the host platform's CodeStyleSettingsManager: the code style settings a project uses.
package com.intellij.psi.codeStyle;

import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CodeStyleSettingsManager {
  /** The project's settings; the defaults without a project. */
  public static @NotNull CodeStyleSettings getSettings(@Nullable Project project) {
    return project == null ? CodeStyle.getDefaultSettings() : CodeStyle.getSettings(project);
  }
}
