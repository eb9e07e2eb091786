// Stand-in for the host platform's IdeBorderFactory: Swing borders.
package com.intellij.ui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import java.awt.Color;
import java.awt.Font;

public final class IdeBorderFactory {
  private IdeBorderFactory() {
  }

  public static Border createEmptyBorder() {
    return createEmptyBorder(0, 0, 0, 0);
  }

  public static Border createEmptyBorder(int top, int left, int bottom, int right) {
    // Sizes are used as given here, whereas the platform scales them for the screen's resolution.
    return BorderFactory.createEmptyBorder(top, left, bottom, right);
  }

  /** One-pixel lines on the sides named by SideBorder flags. */
  public static Border createBorder(int borders) {
    return BorderFactory.createMatteBorder((borders & SideBorder.TOP) != 0 ? 1 : 0, (borders & SideBorder.LEFT) != 0 ? 1 : 0,
                                           (borders & SideBorder.BOTTOM) != 0 ? 1 : 0, (borders & SideBorder.RIGHT) != 0 ? 1 : 0,
                                           com.intellij.util.ui.JBUI.CurrentTheme.Separator.color());
  }

  public static Border createTitledBorder(String title) {
    return BorderFactory.createTitledBorder(title);
  }

  /** Titled borders drawn small and without an indent. */
  public static final class PlainSmallWithoutIndent {
    private PlainSmallWithoutIndent() {
    }

    public static TitledBorder createTitledBorder(Border border, String title, int justification, int position, Font font, Color color) {
      return BorderFactory.createTitledBorder(border, title, justification, position, font, color);
    }
  }

  /** A titled border with room around the content. */
  public static Border createTitledBorder(String title, boolean hasIndent, java.awt.Insets insets) {
    // hasIndent is ignored in this stub, whereas the platform's border indents the content when it
    // is set.
    return BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
                                              BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
  }
}
