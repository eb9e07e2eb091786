package com.intellij.lang.javascript.buildTools;

import java.awt.Rectangle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A tree node's user object whose cell holds a link: the bounds of the link within the cell, what
 * a click on it does, and its tooltip.
 */
public interface TreeCellHyperlink {
  @NotNull
  Runnable getClickHandler();

  /**
   * Relative to the cell; null until the cell is first painted.
   */
  @Nullable
  Rectangle getHyperlinkBounds();

  @Nullable
  String getToolTipText();
}
