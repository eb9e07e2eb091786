// Stand-in for the host platform's SimpleColoredComponent: a component that paints fragments of text, each with its own
// attributes, after an icon.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import javax.swing.JComponent;
import java.awt.*;
import java.util.ArrayList;
import java.util.List;

public class SimpleColoredComponent extends JComponent implements ColoredTextContainer {
  private final List<String> myFragments = new ArrayList<>();
  private final List<SimpleTextAttributes> myAttributes = new ArrayList<>();
  private Icon myIcon;
  private boolean myIconOnTheRight;
  /** Space around the icon and the text. */
  public Insets ipad = new Insets(0, 0, 0, 0);

  public SimpleColoredComponent() {
    setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
  }

  public void append(@NotNull String fragment) {
    append(fragment, SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  public void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes) {
    myFragments.add(fragment);
    myAttributes.add(attributes);
  }

  public void clear() {
    myFragments.clear();
    myAttributes.clear();
    myIcon = null;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  public void setIconOnTheRight(boolean iconOnTheRight) {
    myIconOnTheRight = iconOnTheRight;
  }

  /** The fragments' text, and (with attributes) each fragment's style in brackets. */
  public @NotNull CharSequence getCharSequence(boolean mainOnly) {
    return String.join("", myFragments);
  }

  /**
   * Only the bold flag and the smaller flag change the font. The italic, underline and wave flags
   * and any background color are never drawn, unlike the platform's component, which draws them.
   */
  private Font fontOf(SimpleTextAttributes attributes) {
    Font font = getFont();
    int style = attributes.isBold() ? Font.BOLD : Font.PLAIN;
    float size = (attributes.getStyle() & SimpleTextAttributes.STYLE_SMALLER) != 0 ? font.getSize2D() - 1 : font.getSize2D();
    return font.deriveFont(style, size);
  }

  /**
   * The mainTextOnly flag is ignored, so the width always includes every fragment.
   */
  public @NotNull Dimension computePreferredSize(boolean mainTextOnly) {
    int width = ipad.left + ipad.right + (myIcon != null ? myIcon.getIconWidth() + 2 : 0);
    int height = myIcon != null ? myIcon.getIconHeight() : 0;
    for (int i = 0; i < myFragments.size(); i++) {
      FontMetrics metrics = getFontMetrics(fontOf(myAttributes.get(i)));
      width += metrics.stringWidth(myFragments.get(i));
      height = Math.max(height, metrics.getHeight());
    }
    return new Dimension(width, height + ipad.top + ipad.bottom);
  }

  @Override
  public Dimension getPreferredSize() {
    return computePreferredSize(false);
  }

  @Override
  protected void paintComponent(Graphics g) {
    if (isOpaque() && getBackground() != null) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    g.translate(0, ipad.top);
    int x = ipad.left;
    if (myIcon != null && !myIconOnTheRight) {
      myIcon.paintIcon(this, g, x, 0);
      x += myIcon.getIconWidth() + 2;
    }
    for (int i = 0; i < myFragments.size(); i++) {
      SimpleTextAttributes attributes = myAttributes.get(i);
      g.setFont(fontOf(attributes));
      g.setColor(attributes.getFgColor() != null ? attributes.getFgColor() : getForeground());
      FontMetrics metrics = g.getFontMetrics();
      g.drawString(myFragments.get(i), x, metrics.getAscent());
      x += metrics.stringWidth(myFragments.get(i));
    }
    if (myIcon != null && myIconOnTheRight) myIcon.paintIcon(this, g, x + 2, 0);
    g.translate(0, -ipad.top);
  }

  @Override
  public String toString() {
    return getCharSequence(false).toString();
  }
}
