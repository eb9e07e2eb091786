// Stand-in for the host platform's StoragePathMacros: the macros of storage file names (host.StateStore expands them).
package com.intellij.openapi.components;

public final class StoragePathMacros {
  public static final String PROJECT_FILE = "$PROJECT_FILE$";
  public static final String PROJECT_CONFIG_DIR = "$PROJECT_CONFIG_DIR$";
  public static final String WORKSPACE_FILE = "$WORKSPACE_FILE$";
  public static final String APP_CONFIG = "$APP_CONFIG$";

  private StoragePathMacros() {
  }
}
