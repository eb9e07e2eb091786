// Stand-in for the host platform's ComponentWithActions: a component with its actions.
package com.intellij.openapi.ui;

import com.intellij.openapi.actionSystem.ActionGroup;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public interface ComponentWithActions {
  @Nullable ActionGroup getToolbarActions();

  @NotNull JComponent getComponent();

  /** A component with no actions of its own. */
  class Impl implements ComponentWithActions {
    private final ActionGroup myToolbar;
    private final JComponent myComponent;

    public Impl(@Nullable ActionGroup toolbar, @NotNull JComponent component) {
      myToolbar = toolbar;
      myComponent = component;
    }

    public Impl(@NotNull JComponent component) {
      this(null, component);
    }

    @Override
    public @Nullable ActionGroup getToolbarActions() {
      return myToolbar;
    }

    @Override
    public @NotNull JComponent getComponent() {
      return myComponent;
    }
  }
}
