// Stand-in for the host platform's TextAttributes: colors and font of text.
package com.intellij.openapi.editor.markup;

import org.jetbrains.annotations.Nullable;

import java.awt.Color;

public class TextAttributes {
  private Color myForeground;
  private Color myBackground;
  private int myFontType;

  public TextAttributes() {
  }

  public TextAttributes(@Nullable Color foreground, @Nullable Color background, int fontType) {
    myForeground = foreground;
    myBackground = background;
    myFontType = fontType;
  }

  public @Nullable Color getForegroundColor() {
    return myForeground;
  }

  public void setForegroundColor(@Nullable Color color) {
    myForeground = color;
  }

  public @Nullable Color getBackgroundColor() {
    return myBackground;
  }

  public void setBackgroundColor(@Nullable Color color) {
    myBackground = color;
  }

  public int getFontType() {
    return myFontType;
  }
}
