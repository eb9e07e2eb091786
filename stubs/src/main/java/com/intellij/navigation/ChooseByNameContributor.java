// Stand-in for the host platform's ChooseByNameContributor: what a "go to" chooser offers: the names it knows and the
// items of a name (com.intellij.gotoClassContributor for Navigate | Class).
package com.intellij.navigation;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface ChooseByNameContributor {
  String @NotNull [] getNames(Project project, boolean includeNonProjectItems);

  NavigationItem @NotNull [] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems);
}
