// Stand-in for the host platform's UISettings: the look settings of the IDE, with a count of their changes.
package com.intellij.ide.ui;

import org.jetbrains.annotations.NotNull;

public class UISettings {
  private static final UISettings INSTANCE = new UISettings();
  private long myModificationCount;

  public static @NotNull UISettings getInstance() {
    return INSTANCE;
  }

  public long getModificationCount() {
    return myModificationCount;
  }
}
