// Stand-in for the host platform's Content: one tab of a tool window.
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JComponent;

public interface Content extends UserDataHolder, Disposable {
  JComponent getComponent();

  String getDisplayName();

  void setDisplayName(String displayName);

  /** The name on the tab: the display name. */
  String getTabName();

  void setDescription(@Nullable String description);

  @Nullable Icon getIcon();

  void setCloseable(boolean closeable);

  void setPinnable(boolean pinnable);

  boolean isPinnable();

  boolean isPinned();

  void setPinned(boolean pinned);

  void setPreferredFocusableComponent(JComponent component);

  JComponent getPreferredFocusableComponent();

  /** The manager the tab is in; null before it is added or after it is removed. */
  @Nullable ContentManager getManager();

  void setManager(@Nullable ContentManager manager);

  /** Disposed with the tab. */
  @Nullable Disposable getDisposer();

  void setDisposer(@Nullable Disposable disposer);

  /** False once the tab is disposed. */
  boolean isValid();
}
