// Stand-in for the host platform's ItemPresentation: how an item is shown in lists: its text, where it is, its icon.
package com.intellij.navigation;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface ItemPresentation {
  @Nullable String getPresentableText();

  @Nullable String getLocationString();

  @Nullable Icon getIcon(boolean unused);
}
