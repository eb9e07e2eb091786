// Stand-in for the host platform's ComponentWithActions: a component with its actions.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public interface ComponentWithActions {
  @NotNull JComponent getComponent();

  /** A component with no actions of its own. */
  class Impl implements ComponentWithActions {
    private final JComponent myComponent;

    public Impl(@NotNull JComponent component) {
      myComponent = component;
    }

    @Override
    public @NotNull JComponent getComponent() {
      return myComponent;
    }
  }
}
