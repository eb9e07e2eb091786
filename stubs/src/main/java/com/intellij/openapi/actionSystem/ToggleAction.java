// Stand-in for the host platform's ToggleAction: an action with an on/off state; running it turns the state over.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public abstract class ToggleAction extends com.intellij.openapi.actionSystem.AnAction {
  protected ToggleAction() {
  }

  protected ToggleAction(String text) {
    super(text);
  }

  protected ToggleAction(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  public abstract boolean isSelected(@NotNull AnActionEvent e);

  public abstract void setSelected(@NotNull AnActionEvent e, boolean state);

  @Override
  public final void actionPerformed(@NotNull AnActionEvent e) {
    setSelected(e, !isSelected(e));
  }
}
