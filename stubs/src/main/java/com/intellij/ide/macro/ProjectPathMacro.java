// Stand-in for the host platform's ProjectPathMacro: $ProjectPath$, the path of the project (its folder).
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives the context project's base path, as $ProjectFileDir$ does, or null without one.
 */
public class ProjectPathMacro extends Macro {
  @Override
  public @NotNull String getName() {
    return "ProjectPath";
  }

  @Override
  public @NotNull String getDescription() {
    return "The path of the project";
  }

  @Override
  public @Nullable String expand(@NotNull DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    return project == null ? null : project.getBasePath();
  }
}
