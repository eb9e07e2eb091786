// Stand-in for the host platform's ColorUtil: colors to and from hex codes.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import java.awt.Color;

public final class ColorUtil {
  private ColorUtil() {
  }

  /** The color of a hex code ("RRGGBB", "#" allowed before it); a code that is none throws. */
  public static @NotNull Color fromHex(@NotNull String hex) {
    String code = hex.startsWith("#") ? hex.substring(1) : hex;
    if (code.length() != 6) throw new IllegalArgumentException("not a color code: " + hex);
    return new Color(Integer.parseInt(code, 16));
  }

  public static @NotNull String toHex(@NotNull Color color) {
    return String.format("%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
  }
}
