// Stand-in for the host platform's EmptyAction: an action that does nothing; it lends the shortcut of a registered
// action to another action on a component.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class EmptyAction extends AnAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
  }

  /** Gives the action the template presentation and the shortcut of the action registered under the id. */
  public static void setupAction(@NotNull AnAction action, @NotNull String id, @Nullable JComponent component) {
    AnAction registered = ActionManager.getInstance().getAction(id);
    if (registered == null) return;
    action.getTemplatePresentation().setText(registered.getTemplatePresentation().getText());
    action.registerCustomShortcutSet(registered.getShortcutSet(), component);
  }
}
