/*
 * Collects four paddings, each zero until set, through setters that return the builder for
 * chaining. build copies the paddings and the icon into final locals. An icon already built
 * therefore keeps its size even if setters are called afterwards.
 */
package com.intellij.lang.javascript.buildTools.base;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Builds an icon that paints another one with empty space around it.
 */
public class PaddedIconBuilder {
  private final Icon myIcon;
  private int myTop;
  private int myBottom;
  private int myLeft;
  private int myRight;

  public PaddedIconBuilder(@NotNull Icon icon) {
    myIcon = icon;
  }

  @NotNull
  public PaddedIconBuilder setTopBottomPaddings(int top, int bottom) {
    myTop = top;
    myBottom = bottom;
    return this;
  }

  @NotNull
  public PaddedIconBuilder setLeftRightPaddings(int left, int right) {
    myLeft = left;
    myRight = right;
    return this;
  }

  @NotNull
  public Icon build() {
    final Icon icon = myIcon;
    final int top = myTop;
    final int left = myLeft;
    // Example: a 16x16 icon with left 2, right 4, top 1 and bottom 3 gives an icon 22 wide and 20
    // high.
    final int width = myLeft + icon.getIconWidth() + myRight;
    final int height = myTop + icon.getIconHeight() + myBottom;
    return new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
        // Only the left and top paddings shift the painting. The right and bottom paddings only
        // make the reported size larger.
        icon.paintIcon(c, g, x + left, y + top);
      }

      @Override
      public int getIconWidth() {
        return width;
      }

      @Override
      public int getIconHeight() {
        return height;
      }
    };
  }
}
