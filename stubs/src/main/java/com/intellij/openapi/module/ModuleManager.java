// Stand-in for the host platform's ModuleManager: the modules of a project. A project of the stand-in has one module,
// named after it, whose content root is the project folder.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;

public final class ModuleManager {
  private static final Key<Module> MODULE = Key.create("ModuleManager.MODULE");
  private final Project myProject;

  private ModuleManager(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull ModuleManager getInstance(@NotNull Project project) {
    return new ModuleManager(project);
  }

  public Module @NotNull [] getModules() {
    synchronized (myProject) {
      Module module = myProject.getUserData(MODULE);
      if (module == null) {
        module = new ProjectModule(myProject);
        myProject.putUserData(MODULE, module);
      }
      return new Module[]{module};
    }
  }

  private static final class ProjectModule extends UserDataHolderBase implements Module {
    private final Project myProject;

    ProjectModule(Project project) {
      myProject = project;
    }

    @Override
    public @NotNull String getName() {
      return myProject.getName();
    }

    @Override
    public @NotNull Project getProject() {
      return myProject;
    }

    @Override
    public boolean isDisposed() {
      return myProject.isDisposed();
    }
  }
}
