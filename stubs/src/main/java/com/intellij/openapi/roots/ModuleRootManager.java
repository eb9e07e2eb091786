// Stand-in for the host platform's ModuleRootManager: the roots of a module, and the SDK it is built with, kept in the
// module's data.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModuleRootManager {
  private static final Key<Sdk> SDK_KEY = Key.create("ModuleRootManager.SDK");
  private final Module myModule;

  private ModuleRootManager(@NotNull Module module) {
    myModule = module;
  }

  public static @NotNull ModuleRootManager getInstance(@NotNull Module module) {
    return new ModuleRootManager(module);
  }

  public @Nullable Sdk getSdk() {
    return myModule.getUserData(SDK_KEY);
  }
}
