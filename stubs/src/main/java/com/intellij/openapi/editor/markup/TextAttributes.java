// Stand-in for the host platform's TextAttributes: colors and font of text.
package com.intellij.openapi.editor.markup;

import java.awt.Color;

public class TextAttributes {
  private Color myForeground;
  private Color myBackground;
  private int myFontType;

  public TextAttributes() {
  }
}
