// Stand-in for the host platform's IconManager: loads icons; the stand-in's art is a blank placeholder.
package com.intellij.ui;

import com.intellij.util.ui.EmptyIcon;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public final class IconManager {
  private static final IconManager INSTANCE = new IconManager();

  public static @NotNull IconManager getInstance() {
    return INSTANCE;
  }

  public @NotNull Icon loadRasterizedIcon(@NotNull String path, @NotNull ClassLoader classLoader, int cacheKey, int flags) {
    return EmptyIcon.ICON_16;
  }
}
