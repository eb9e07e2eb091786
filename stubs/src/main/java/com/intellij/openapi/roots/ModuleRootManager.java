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

  /** The module's content roots: the project folder (the stand-in's one module holds the whole project). */
  public com.intellij.openapi.vfs.VirtualFile @NotNull [] getContentRoots() {
    com.intellij.openapi.vfs.VirtualFile base = myModule.getProject().getBaseDir();
    return base == null ? com.intellij.openapi.vfs.VirtualFile.EMPTY_ARRAY : new com.intellij.openapi.vfs.VirtualFile[]{base};
  }

  /** The stand-in marks no folders as sources or excluded and keeps no libraries. */
  public com.intellij.openapi.vfs.VirtualFile @NotNull [] getSourceRoots() {
    return com.intellij.openapi.vfs.VirtualFile.EMPTY_ARRAY;
  }

  public String @NotNull [] getSourceRootUrls() {
    return new String[0];
  }

  public com.intellij.openapi.vfs.VirtualFile @NotNull [] getExcludeRoots() {
    return com.intellij.openapi.vfs.VirtualFile.EMPTY_ARRAY;
  }

  public String @NotNull [] getExcludeRootUrls() {
    return new String[0];
  }

  public OrderEntry @NotNull [] getOrderEntries() {
    return new OrderEntry[0];
  }

  public @Nullable Sdk getSdk() {
    return myModule.getUserData(SDK_KEY);
  }
}
