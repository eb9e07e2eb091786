package com.jetbrains.cidr;

import com.intellij.openapi.util.registry.Registry;

/**
 * Settings of how the C/C++ project model is put into the workspace model.
 */
public final class CidrWorkspaceSettings {
  private CidrWorkspaceSettings() {
  }

  /** Whether header search paths become module libraries (registry key), else entities of their own. */
  public static boolean useLibraryEntityForSearchPaths() {
    return Registry.is("cidr.workspace.library.entity.for.search.paths");
  }
}
