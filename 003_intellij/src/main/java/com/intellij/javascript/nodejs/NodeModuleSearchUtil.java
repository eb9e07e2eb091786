package com.intellij.javascript.nodejs;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds node modules by name as node's require does: in the node_modules folders of a folder and of each folder above
 * it, then (when asked) in the global folders of the node install and its global node_modules folder.
 */
public class NodeModuleSearchUtil {
  public static final String NODE_MODULES = "node_modules";

  private NodeModuleSearchUtil() {
  }

  /**
   * Adds each module of the name found from the folder, nearest first.
   *
   * @param nodeSettings  the node install whose global folders are searched; null: none
   * @param includeGlobal whether the global folders and the globally installed modules count
   */
  public static void findModulesWithName(@NotNull List<CompletionModuleInfo> result,
                                         @NotNull String moduleName,
                                         @Nullable VirtualFile dir,
                                         @Nullable NodePathSettings nodeSettings,
                                         boolean includeGlobal) {
    for (VirtualFile current = dir; current != null; current = current.getParent()) {
      VirtualFile nodeModules = current.findChild(NODE_MODULES);
      VirtualFile module = nodeModules != null && nodeModules.isDirectory() ? nodeModules.findChild(moduleName) : null;
      if (module != null) {
        result.add(new CompletionModuleInfo(moduleName, module, ModuleType.NODE_MODULES_DIR));
      }
    }
    if (!includeGlobal || nodeSettings == null) {
      return;
    }
    for (VirtualFile globalFolder : nodeSettings.getGlobalFolders()) {
      VirtualFile module = globalFolder.findChild(moduleName);
      if (module != null) {
        result.add(new CompletionModuleInfo(moduleName, module, ModuleType.GLOBAL_FOLDER));
      }
    }
    VirtualFile globalNodeModules = nodeSettings.getGlobalNodeModulesVirtualDir();
    VirtualFile module = globalNodeModules != null ? globalNodeModules.findChild(moduleName) : null;
    if (module != null) {
      result.add(new CompletionModuleInfo(moduleName, module, ModuleType.GLOBALLY_INSTALLED));
    }
  }
}
