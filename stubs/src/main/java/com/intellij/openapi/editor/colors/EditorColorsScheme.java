// Stand-in for the host platform's EditorColorsScheme: a color scheme of editors, attributes and colors by key; a key
// without its own falls back to the attributes of its fallback key.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;

public interface EditorColorsScheme {
  @Nullable TextAttributes getAttributes(@Nullable TextAttributesKey key);

  @Nullable Color getColor(@Nullable ColorKey key);
}
