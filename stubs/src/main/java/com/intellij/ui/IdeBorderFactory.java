// Stand-in for the host platform's IdeBorderFactory: Swing borders.
package com.intellij.ui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public final class IdeBorderFactory {
  private IdeBorderFactory() {
  }

  public static Border createEmptyBorder(int top, int left, int bottom, int right) {
    return BorderFactory.createEmptyBorder(top, left, bottom, right);
  }

  public static Border createTitledBorder(String title) {
    return BorderFactory.createTitledBorder(title);
  }
}
