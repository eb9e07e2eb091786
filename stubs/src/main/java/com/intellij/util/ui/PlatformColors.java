// Stand-in for the host platform's PlatformColors.
package com.intellij.util.ui;

import java.awt.Color;

public final class PlatformColors {
  public static final Color BLUE = new Color(0x4A78C2);

  private PlatformColors() {
  }
}
