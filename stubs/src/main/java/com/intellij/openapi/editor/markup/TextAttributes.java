// Stand-in for the host platform's TextAttributes: colors and font of text.
package com.intellij.openapi.editor.markup;

import java.awt.Color;

/**
 * Holds the foreground and background colors, the font style, and the effect type and color; an
 * unset color or effect type stays null.
 */
public class TextAttributes {
  private Color myForeground;
  private Color myBackground;
  private int myFontType;

  private EffectType myEffectType;
  private Color myEffectColor;

  public TextAttributes() {
  }

  public TextAttributes(Color foreground, Color background, int fontType) {
    myForeground = foreground;
    myBackground = background;
    myFontType = fontType;
  }

  /** Font.PLAIN, Font.BOLD, Font.ITALIC or both. */
  public int getFontType() {
    return myFontType;
  }

  public void setFontType(int fontType) {
    myFontType = fontType;
  }

  public Color getForegroundColor() {
    return myForeground;
  }

  public Color getBackgroundColor() {
    return myBackground;
  }

  public void setBackgroundColor(Color color) {
    myBackground = color;
  }

  public EffectType getEffectType() {
    return myEffectType;
  }

  public void setEffectType(EffectType effectType) {
    myEffectType = effectType;
  }

  public Color getEffectColor() {
    return myEffectColor;
  }

  public void setEffectColor(Color color) {
    myEffectColor = color;
  }
}
