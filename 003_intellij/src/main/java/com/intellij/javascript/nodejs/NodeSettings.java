/*
 * Adds to the path settings a static check of the boolean registry key js.index.node.submodules.
 */
package com.intellij.javascript.nodejs;

import com.intellij.openapi.util.registry.Registry;

import org.jetbrains.annotations.NotNull;

public class NodeSettings extends NodePathSettings {
  private static final String INDEX_SUB_MODULES = "js.index.node.submodules";

  public NodeSettings(@NotNull String interpreterPath) {
    super(interpreterPath);
  }

  public static boolean indexSubModules() {
    return Registry.is(INDEX_SUB_MODULES);
  }

}
