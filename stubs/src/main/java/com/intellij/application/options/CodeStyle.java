// Stand-in for the host platform's CodeStyle: the default code style settings and those of each project.
package com.intellij.application.options;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;

public final class CodeStyle {
  private static final CodeStyleSettings DEFAULT = new CodeStyleSettings();
  private static final Key<CodeStyleSettings> PROJECT_SETTINGS = Key.create("CodeStyle.projectSettings");

  private CodeStyle() {
  }

  public static @NotNull CodeStyleSettings getDefaultSettings() {
    return DEFAULT;
  }

  public static synchronized @NotNull CodeStyleSettings getSettings(@NotNull Project project) {
    CodeStyleSettings settings = project.getUserData(PROJECT_SETTINGS);
    if (settings == null) {
      settings = new CodeStyleSettings();
      project.putUserData(PROJECT_SETTINGS, settings);
    }
    return settings;
  }
}
