// Stand-in for the host platform's EmptyIcon: an icon of a size that paints nothing.
package com.intellij.util.ui;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public final class EmptyIcon implements Icon {
  public static final Icon ICON_0 = new EmptyIcon(0, 0);
  public static final Icon ICON_16 = new EmptyIcon(16, 16);

  private final int myWidth;
  private final int myHeight;

  public EmptyIcon(int width, int height) {
    myWidth = width;
    myHeight = height;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
  }

  @Override
  public int getIconWidth() {
    return myWidth;
  }

  @Override
  public int getIconHeight() {
    return myHeight;
  }
}
