// Stand-in for the host platform's SyntaxHighlighterBase: a syntax highlighter that gives the text attributes of each
// token type, with the helpers that build its tables.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public abstract class SyntaxHighlighterBase implements SyntaxHighlighter {
  protected static final TextAttributesKey[] EMPTY = new TextAttributesKey[0];

  public abstract TextAttributesKey @NotNull [] getTokenHighlights(IElementType tokenType);

  public static TextAttributesKey @NotNull [] pack(@Nullable TextAttributesKey key) {
    return key == null ? EMPTY : new TextAttributesKey[]{key};
  }

  public static TextAttributesKey @NotNull [] pack(@Nullable TextAttributesKey key1, @Nullable TextAttributesKey key2) {
    if (key1 == null) return pack(key2);
    if (key2 == null) return pack(key1);
    return new TextAttributesKey[]{key1, key2};
  }

  /** Maps each type of the set to the key. */
  public static void fillMap(@NotNull Map<IElementType, TextAttributesKey> map, @NotNull TokenSet keys, TextAttributesKey value) {
    for (IElementType type : keys.getTypes()) map.put(type, value);
  }
}
