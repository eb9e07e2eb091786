// Stand-in for the host platform's FileColorManager: the colors files are marked with, by the color's name ("Blue",
// "Green", ...) or its hex code.
package com.intellij.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.util.Locale;
import java.util.Map;

public class FileColorManager {
  private static final Map<String, Color> ourColors = Map.of(
    "blue", new Color(0xEAF6FF), "green", new Color(0xEFFAE7), "orange", new Color(0xF6E9DC), "rose", new Color(0xF2DCDA),
    "violet", new Color(0xE6E0F1), "yellow", new Color(0xFFFFE4), "gray", new Color(0xF5F5F5));

  private static final java.util.List<String> ourNames = java.util.List.of("Blue", "Green", "Orange", "Rose", "Violet", "Yellow", "Gray");

  private FileColorManager() {
  }

  public static @NotNull FileColorManager getInstance(@NotNull Project project) {
    return new FileColorManager();
  }

  /** The names of the colors offered, in order. */
  public @NotNull java.util.Collection<String> getColorNames() {
    return ourNames;
  }

  public @Nullable Color getColor(@Nullable String name) {
    if (name == null || name.isEmpty()) return null;
    Color color = ourColors.get(name.toLowerCase(Locale.ROOT));
    if (color != null) return color;
    try {
      return Color.decode(name.startsWith("#") ? name : "#" + name);
    }
    catch (NumberFormatException e) {
      return null;
    }
  }
}
