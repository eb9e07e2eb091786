// Stand-in for the host platform's DarculaColors: the colors of the dark theme that code names.
package com.intellij.ui;

import java.awt.Color;

public final class DarculaColors {
  public static final Color BLUE = new Color(5, 150, 255);
  public static final Color RED = new Color(255, 80, 80);

  private DarculaColors() {
  }
}
