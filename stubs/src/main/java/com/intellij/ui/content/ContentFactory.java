// Stand-in for the host platform's ContentFactory: makes tool window tabs.
package com.intellij.ui.content;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class ContentFactory {
  private static final ContentFactory INSTANCE = new ContentFactory();

  public static @NotNull ContentFactory getInstance() {
    return INSTANCE;
  }

  public @NotNull Content createContent(@Nullable JComponent component, @Nullable String displayName, boolean isLockable) {
    return new Content() {
      private boolean myCloseable = true;
      private JComponent myFocusable;

      @Override
      public JComponent getComponent() {
        return component;
      }

      @Override
      public String getDisplayName() {
        return displayName;
      }

      @Override
      public void setCloseable(boolean closeable) {
        myCloseable = closeable;
      }

      @Override
      public boolean isCloseable() {
        return myCloseable;
      }

      @Override
      public void setPreferredFocusableComponent(JComponent c) {
        myFocusable = c;
      }

      @Override
      public JComponent getPreferredFocusableComponent() {
        return myFocusable;
      }
    };
  }
}
