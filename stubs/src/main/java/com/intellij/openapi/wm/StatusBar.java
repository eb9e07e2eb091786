// Stand-in for the host platform's StatusBar: the widgets at the bottom of a project's window, by id.
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StatusBar {
  /** Adds the widget at the anchor ("before ID", "after ID"); it goes when the parent is disposed. */
  void addWidget(@NotNull StatusBarWidget widget, @NonNls @NotNull String anchor, @NotNull Disposable parentDisposable);

  void removeWidget(@NonNls @NotNull String id);

  @Nullable StatusBarWidget getWidget(@NonNls @NotNull String id);
}
