// Stand-in for the host platform's FindUsagesOptions: what a find usages search looks for, and in which project.
package com.intellij.find.findUsages;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class FindUsagesOptions {
  public boolean isUsages = true;
  public boolean isSearchForTextOccurrences;
  private final Project myProject;

  public FindUsagesOptions(@NotNull Project project) {
    myProject = project;
  }

  public @NotNull Project getProject() {
    return myProject;
  }
}
