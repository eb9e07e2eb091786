// Stand-in for the host platform's ActionGroup: an action that holds other actions.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ActionGroup extends AnAction {
  protected ActionGroup() {
  }

  protected ActionGroup(String text) {
    super(text);
  }

  protected ActionGroup(String text, String description, javax.swing.Icon icon) {
    super(text, description, icon);
  }

  public abstract AnAction @NotNull [] getChildren(@Nullable AnActionEvent e);

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
  }
}
