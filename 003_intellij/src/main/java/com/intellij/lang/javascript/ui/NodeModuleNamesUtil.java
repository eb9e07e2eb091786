package com.intellij.lang.javascript.ui;

import org.jetbrains.annotations.Nullable;

/** The node module a file belongs to, read from its path: the folder after the last {@code node_modules}. */
public class NodeModuleNamesUtil {
  private static final String NODE_MODULES = "node_modules";

  private NodeModuleNamesUtil() {
  }

  /** The module's name ({@code @scope/name} for a scoped one), null for a file outside node_modules. */
  @Nullable
  public static String getModule(@Nullable String path) {
    if (path == null) return null;
    String[] parts = path.replace('\\', '/').split("/");
    for (int i = parts.length - 2; i >= 0; i--) {
      if (!parts[i].equals(NODE_MODULES) || i + 1 >= parts.length - 1) continue;
      String name = parts[i + 1];
      return name.startsWith("@") && i + 2 < parts.length - 1 ? name + "/" + parts[i + 2] : name;
    }
    return null;
  }
}
