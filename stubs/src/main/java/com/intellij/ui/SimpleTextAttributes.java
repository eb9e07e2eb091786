// Stand-in for the host platform's SimpleTextAttributes: the style and colors of a fragment of text.
package com.intellij.ui;

import com.intellij.util.ui.UIUtil;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;

public class SimpleTextAttributes {
  public static final int STYLE_PLAIN = 0;
  public static final int STYLE_BOLD = 1;
  public static final int STYLE_ITALIC = 2;
  public static final int STYLE_WAVED = 8;
  public static final int STYLE_UNDERLINE = 16;
  public static final int STYLE_SMALLER = 128;

  public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, null);
  public static final SimpleTextAttributes REGULAR_BOLD_ATTRIBUTES = new SimpleTextAttributes(STYLE_BOLD, null);
  public static final SimpleTextAttributes GRAYED_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, UIUtil.getInactiveTextColor());
  public static final SimpleTextAttributes GRAY_ITALIC_ATTRIBUTES = new SimpleTextAttributes(STYLE_ITALIC, UIUtil.getInactiveTextColor());
  public static final SimpleTextAttributes ERROR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.RED);

  private final Color myBgColor;
  private final Color myFgColor;
  private final Color myWaveColor;
  private final int myStyle;

  public SimpleTextAttributes(int style, @Nullable Color fgColor) {
    this(null, fgColor, null, style);
  }

  public SimpleTextAttributes(int style, @Nullable Color fgColor, @Nullable Color waveColor) {
    this(null, fgColor, waveColor, style);
  }

  public SimpleTextAttributes(@Nullable Color bgColor, @Nullable Color fgColor, @Nullable Color waveColor, int style) {
    myBgColor = bgColor;
    myFgColor = fgColor;
    myWaveColor = waveColor;
    myStyle = style;
  }

  public @Nullable Color getFgColor() {
    return myFgColor;
  }

  public int getStyle() {
    return myStyle;
  }

  /** The style flags of both; the colors of the second where it has them, else those of the first. */
  public static SimpleTextAttributes merge(SimpleTextAttributes weak, SimpleTextAttributes strong) {
    return new SimpleTextAttributes(strong.myBgColor != null ? strong.myBgColor : weak.myBgColor,
                                    strong.myFgColor != null ? strong.myFgColor : weak.myFgColor,
                                    strong.myWaveColor != null ? strong.myWaveColor : weak.myWaveColor,
                                    weak.myStyle | strong.myStyle);
  }

  /** The attributes as the editor's: the colors, bold where the style is. */
  public com.intellij.openapi.editor.markup.TextAttributes toTextAttributes() {
    // This stub drops italic and the wave and underline effects, whereas the platform keeps the
    // font style and makes waved or underlined text an effect.
    return new com.intellij.openapi.editor.markup.TextAttributes(myFgColor, myBgColor, isBold() ? java.awt.Font.BOLD : java.awt.Font.PLAIN);
  }

  public boolean isBold() {
    return (myStyle & STYLE_BOLD) != 0;
  }
}
