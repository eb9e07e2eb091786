// Stand-in for the host platform's ToolWindow: a panel at a side of the main window, with tabs.
package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface ToolWindow {
  @NotNull ContentManager getContentManager();

  void setToHideOnEmptyContent(boolean hideOnEmpty);

  void setIcon(Icon icon);

  void setAvailable(boolean available, @Nullable Runnable runnable);

  void show(@Nullable Runnable runnable);

  void hide(@Nullable Runnable runnable);

  default void hide() {
    hide(null);
  }

  boolean isVisible();

  void activate(@Nullable Runnable runnable);

  default void activate(@Nullable Runnable runnable, boolean autoFocusContents, boolean forced) {
    activate(runnable);
  }

  boolean isActive();

  /** The component of the selected content; null when there is none. */
  default @Nullable javax.swing.JComponent getComponent() {
    com.intellij.ui.content.Content content = getContentManager().getSelectedContent();
    return content == null ? null : content.getComponent();
  }
}
