// Stand-in for the host platform's NamesValidator: what a language takes for a name and for a reserved word, asked
// before a rename (<lang.namesValidator language="..." implementationClass="..."/>).
package com.intellij.lang.refactoring;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface NamesValidator {
  boolean isKeyword(@NotNull String name, Project project);

  boolean isIdentifier(@NotNull String name, Project project);
}
