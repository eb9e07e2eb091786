// Stand-in for the host platform's JBPopup: a popup window shown near a component or where the data context points.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;
import org.jetbrains.annotations.NotNull;

import java.awt.Component;

public interface JBPopup {
  void showUnderneathOf(@NotNull Component component);

  /** Shows the popup by the component of the context (the stand-in: by none, to be chosen in by the host). */
  void showInBestPositionFor(@NotNull DataContext dataContext);

  void cancel();
}
