// Stand-in for the host platform's JBUI: sizes, insets and borders of Swing components (at scale 1), and the colors and
// insets of the current theme.
package com.intellij.util.ui;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

public final class JBUI {
  private JBUI() {
  }

  /**
   * Unlike the platform's JBUI, which scales sizes, insets and empty borders by the current UI
   * scale, these methods keep the numbers exactly as given.
   */
  public static Dimension size(int widthAndHeight) {
    return new Dimension(widthAndHeight, widthAndHeight);
  }

  public static Dimension size(int width, int height) {
    return new Dimension(width, height);
  }

  public static Insets insets(int topBottom, int leftRight) {
    return new Insets(topBottom, leftRight, topBottom, leftRight);
  }

  public static final class Borders {
    private Borders() {
    }

    public static Border empty() {
      return BorderFactory.createEmptyBorder();
    }

    public static Border empty(int top, int left, int bottom, int right) {
      return BorderFactory.createEmptyBorder(top, left, bottom, right);
    }

    public static Border empty(Insets insets) {
      return empty(insets.top, insets.left, insets.bottom, insets.right);
    }

    public static Border emptyTop(int offset) {
      return empty(offset, 0, 0, 0);
    }

    public static Border emptyLeft(int offset) {
      return empty(0, offset, 0, 0);
    }

    public static Border emptyBottom(int offset) {
      return empty(0, 0, offset, 0);
    }

    public static Border emptyRight(int offset) {
      return empty(0, 0, 0, offset);
    }

    public static Border customLineBottom(Color color) {
      return BorderFactory.createMatteBorder(0, 0, 1, 0, color);
    }

    /** The first border outside, each next one inside it. */
    public static Border compound(Border outside, Border... inside) {
      Border result = outside;
      for (Border border : inside) result = BorderFactory.createCompoundBorder(result, border);
      return result;
    }
  }

  public static final class CurrentTheme {
    private CurrentTheme() {
    }

    public static final class Popup {
      private Popup() {
      }

      public static Insets separatorInsets() {
        return new Insets(4, 12, 4, 12);
      }
    }

    public static final class Separator {
      private Separator() {
      }

      public static Color color() {
        Color color = UIManager.getColor("Separator.foreground");
        return color != null ? color : Color.LIGHT_GRAY;
      }
    }
  }
}
