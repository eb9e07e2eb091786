// Stand-in for the host platform's EditorColorsManager: the color schemes of editors; the stand-in has one scheme,
// which holds what is set in it.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one shared scheme whose maps start empty, so its lookups give null, unlike the host
 * platform's filled color schemes.
 */
public class EditorColorsManager {
  private static final EditorColorsManager INSTANCE = new EditorColorsManager();

  private final EditorColorsScheme myScheme = new EditorColorsScheme() {
    private final Map<TextAttributesKey, TextAttributes> myAttributes = new ConcurrentHashMap<>();
    private final Map<ColorKey, Color> myColors = new ConcurrentHashMap<>();

    @Override
    public @Nullable TextAttributes getAttributes(@Nullable TextAttributesKey key) {
      for (TextAttributesKey k = key; k != null; k = k.getFallbackAttributeKey()) {
        TextAttributes attributes = myAttributes.get(k);
        if (attributes != null) return attributes;
      }
      return null;
    }

    @Override
    public @Nullable Color getColor(@Nullable ColorKey key) {
      return key == null ? null : myColors.get(key);
    }
  };

  public static @NotNull EditorColorsManager getInstance() {
    return INSTANCE;
  }

  public @NotNull EditorColorsScheme getGlobalScheme() {
    return myScheme;
  }
}
