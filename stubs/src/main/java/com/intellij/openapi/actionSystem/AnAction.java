// Stand-in for the host platform's AnAction: a command a user can run.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public abstract class AnAction {
  public static final AnAction[] EMPTY_ARRAY = new AnAction[0];

  /** The project of the event's context; null when it has none. */
  public static @org.jetbrains.annotations.Nullable com.intellij.openapi.project.Project getEventProject(@org.jetbrains.annotations.Nullable AnActionEvent e) {
    return e == null ? null : CommonDataKeys.PROJECT.getData(e.getDataContext());
  }

  private final Presentation myTemplatePresentation = new Presentation();
  private ShortcutSet myShortcutSet = new CustomShortcutSet();

  protected AnAction() {
  }

  protected AnAction(String text) {
    myTemplatePresentation.setText(text);
  }

  protected AnAction(String text, String description, Icon icon) {
    myTemplatePresentation.setText(text);
    myTemplatePresentation.setDescription(description);
    myTemplatePresentation.setIcon(icon);
  }

  public final @NotNull Presentation getTemplatePresentation() {
    return myTemplatePresentation;
  }

  public void update(@NotNull AnActionEvent e) {
  }

  public final @NotNull ShortcutSet getShortcutSet() {
    return myShortcutSet;
  }

  public final void setShortcutSet(@NotNull ShortcutSet shortcutSet) {
    myShortcutSet = shortcutSet;
  }

  /** Binds the keyboard shortcuts of the set to this action while the component has the focus. */
  public final void registerCustomShortcutSet(@NotNull ShortcutSet shortcutSet, @org.jetbrains.annotations.Nullable javax.swing.JComponent component) {
    myShortcutSet = shortcutSet;
    if (component == null) return;
    for (Shortcut shortcut : shortcutSet.getShortcuts()) {
      if (!(shortcut instanceof KeyboardShortcut)) continue;
      String key = "host.action." + System.identityHashCode(this);
      component.getInputMap(javax.swing.JComponent.WHEN_FOCUSED).put(((KeyboardShortcut)shortcut).getFirstKeyStroke(), key);
      component.getActionMap().put(key, new javax.swing.AbstractAction() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
          AnActionEvent e = new AnActionEvent(dataId -> null, getTemplatePresentation().clone(), "keyboard shortcut");
          update(e);
          if (e.getPresentation().isEnabled()) AnAction.this.actionPerformed(e);
        }
      });
    }
  }

  /** Binds the key with the modifiers to this action while the component has the focus. */
  public final void registerCustomShortcutSet(int keyCode, int modifiers, @org.jetbrains.annotations.Nullable javax.swing.JComponent component) {
    registerCustomShortcutSet(new CustomShortcutSet(new KeyboardShortcut(javax.swing.KeyStroke.getKeyStroke(keyCode, modifiers), null)), component);
  }

  /** Unbinds the shortcuts of this action from the component. */
  public final void unregisterCustomShortcutSet(@org.jetbrains.annotations.Nullable javax.swing.JComponent component) {
    if (component == null) return;
    String key = "host.action." + System.identityHashCode(this);
    component.getActionMap().remove(key);
    javax.swing.InputMap inputMap = component.getInputMap(javax.swing.JComponent.WHEN_FOCUSED);
    if (inputMap.keys() == null) return;
    for (javax.swing.KeyStroke stroke : inputMap.keys()) {
      if (key.equals(inputMap.get(stroke))) inputMap.remove(stroke);
    }
  }

  /** Takes the text, description, icon and shortcuts of the other action. */
  public final void copyFrom(@NotNull AnAction sourceAction) {
    Presentation source = sourceAction.getTemplatePresentation();
    myTemplatePresentation.setText(source.getText());
    myTemplatePresentation.setDescription(source.getDescription());
    myTemplatePresentation.setIcon(source.getIcon());
    copyShortcutFrom(sourceAction);
  }

  public final void copyShortcutFrom(@org.jetbrains.annotations.Nullable AnAction sourceAction) {
    if (sourceAction != null) myShortcutSet = sourceAction.getShortcutSet();
  }

  /** Whether the action works while indexes are built: when it is marked DumbAware. */
  public boolean isDumbAware() {
    return this instanceof com.intellij.openapi.project.DumbAware;
  }

  public @NotNull ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  public abstract void actionPerformed(@NotNull AnActionEvent e);
}
