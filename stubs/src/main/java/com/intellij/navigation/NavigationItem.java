// Stand-in for the host platform's NavigationItem: an item one can go to, shown with its presentation.
package com.intellij.navigation;

import org.jetbrains.annotations.Nullable;

public interface NavigationItem {
  NavigationItem[] EMPTY_NAVIGATION_ITEM_ARRAY = new NavigationItem[0];

  @Nullable String getName();

  default @Nullable ItemPresentation getPresentation() {
    return null;
  }

  default void navigate(boolean requestFocus) {
  }
}
