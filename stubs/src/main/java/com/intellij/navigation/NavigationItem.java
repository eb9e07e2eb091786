// Stand-in for the host platform's NavigationItem: an item one can go to, shown with its presentation.
package com.intellij.navigation;

import org.jetbrains.annotations.Nullable;

public interface NavigationItem {
  @Nullable String getName();

  default @Nullable ItemPresentation getPresentation() {
    return null;
  }

  default void navigate(boolean requestFocus) {
  }
}
