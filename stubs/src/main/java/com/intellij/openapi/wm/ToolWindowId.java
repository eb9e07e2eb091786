// Stand-in for the host platform's ToolWindowId: the ids of the tool windows the host and its plug-ins name.
package com.intellij.openapi.wm;

public interface ToolWindowId {
  String DATABASE_VIEW = "Database";
}
