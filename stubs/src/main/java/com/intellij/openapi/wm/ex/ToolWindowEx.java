// Stand-in for the host platform's ToolWindowEx: a tool window with title and gear actions.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.wm.ToolWindow;

public interface ToolWindowEx extends ToolWindow {
  void setTitleActions(AnAction... actions);

  void setAdditionalGearActions(ActionGroup additionalGearActions);
}
