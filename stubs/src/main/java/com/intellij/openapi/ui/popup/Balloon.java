// Stand-in for the host platform's Balloon: a balloon popup with a component, shown next to a point for a time.
package com.intellij.openapi.ui.popup;

import com.intellij.ui.awt.RelativePoint;
import org.jetbrains.annotations.NotNull;

public interface Balloon {
  enum Position {below, above, atLeft, atRight}

  void show(@NotNull RelativePoint target, @NotNull Position preferredPosition);

  void hide();
}
