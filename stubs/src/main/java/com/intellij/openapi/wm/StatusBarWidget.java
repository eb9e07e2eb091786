// Stand-in for the host platform's StatusBarWidget: a widget of the status bar, known by its id.
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public interface StatusBarWidget extends Disposable {
  @NonNls @NotNull String ID();

  default void install(@NotNull StatusBar statusBar) {
  }
}
