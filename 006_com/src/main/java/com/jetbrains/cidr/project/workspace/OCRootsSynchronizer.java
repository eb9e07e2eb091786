/*
 * Finds the module that holds the roots of the C/C++ workspaces, taken as the first module the
 * project's module manager lists.
 */
package com.jetbrains.cidr.project.workspace;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the module that holds the roots of the C/C++ workspaces: the project's module.
 */
public final class OCRootsSynchronizer {
  private final Project myProject;

  private OCRootsSynchronizer(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull OCRootsSynchronizer getInstance(@NotNull Project project) {
    // Each call makes a new instance. It keeps only the project, so any two instances give the
    // same answer.
    return new OCRootsSynchronizer(project);
  }

  public @Nullable Module getModuleIfExists() {
    Module[] modules = ModuleManager.getInstance(myProject).getModules();
    // A project with no modules gives null instead of failing on the empty array.
    return modules.length == 0 ? null : modules[0];
  }
}
