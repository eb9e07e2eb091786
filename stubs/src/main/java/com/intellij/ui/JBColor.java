// Stand-in for the host platform's JBColor: a color (the stand-in has one look, so one color for it).
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
  public static final JBColor GRAY = new JBColor(Color.GRAY, Color.GRAY);

  public JBColor(Color regular, Color dark) {
    super(regular.getRGB(), true);
  }
}
