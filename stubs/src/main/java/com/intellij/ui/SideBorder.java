// Stand-in for the host platform's SideBorder: the sides of a component as flags, for IdeBorderFactory.createBorder.
package com.intellij.ui;

public final class SideBorder {
  public static final int LEFT = 1;
  public static final int TOP = 2;
  public static final int RIGHT = 4;
  public static final int BOTTOM = 8;

  private SideBorder() {
  }
}
