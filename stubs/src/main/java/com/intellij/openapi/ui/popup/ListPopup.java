// Stand-in for the host platform's ListPopup: a popup list of choices.
package com.intellij.openapi.ui.popup;

import com.intellij.ui.awt.RelativePoint;
import org.jetbrains.annotations.NotNull;

import java.awt.Component;

public interface ListPopup extends JBPopup {
  void show(@NotNull RelativePoint point);

  void showInCenterOf(@NotNull Component component);

  void cancel();

  void setMinimumSize(@org.jetbrains.annotations.Nullable java.awt.Dimension size);

  /** Shows the popup under the component. */
  void showUnderneathOf(@NotNull Component component);
}
