// Stand-in for the host platform's StartupActivity: run once a project is opened.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface StartupActivity {
  void runActivity(@NotNull Project project);
}
