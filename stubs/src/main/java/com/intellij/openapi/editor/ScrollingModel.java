// Stand-in for the host platform's ScrollingModel: the scrolling of an editor.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public interface ScrollingModel {
  void scrollToCaret(@NotNull ScrollType scrollType);

  void disableAnimation();

  void enableAnimation();
}
