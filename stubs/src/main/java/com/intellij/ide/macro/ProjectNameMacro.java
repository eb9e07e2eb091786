// Stand-in for the host platform's ProjectNameMacro: $ProjectName$, the name of the project.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives the context project's name for $ProjectName$, or null without a project.
 */
public class ProjectNameMacro extends Macro {
  @Override
  public @NotNull String getName() {
    return "ProjectName";
  }

  @Override
  public @NotNull String getDescription() {
    return "The name of the project";
  }

  @Override
  public @Nullable String expand(@NotNull DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    return project == null ? null : project.getName();
  }
}
