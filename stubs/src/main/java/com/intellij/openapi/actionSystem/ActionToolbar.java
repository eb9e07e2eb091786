// Stand-in for the host platform's ActionToolbar: a toolbar of actions.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public interface ActionToolbar {
  @NotNull JComponent getComponent();

  /** The component whose data the toolbar's actions see. */
  void setTargetComponent(@NotNull JComponent component);
}
