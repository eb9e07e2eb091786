// Stand-in for the host platform's ContentManagerListener: told of the tabs added to, removed from and selected in a manager.
package com.intellij.ui.content;

import org.jetbrains.annotations.NotNull;

public interface ContentManagerListener {
  default void contentAdded(@NotNull ContentManagerEvent event) {
  }

  default void contentRemoved(@NotNull ContentManagerEvent event) {
  }

  /** A tab was selected. */
  default void selectionChanged(@NotNull ContentManagerEvent event) {
  }
}
