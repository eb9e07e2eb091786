// Stand-in for the host platform's TextAttributesKey: the name of a kind of text a color scheme gives attributes, with
// the kind it falls back to.
package com.intellij.openapi.editor.colors;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TextAttributesKey implements Comparable<TextAttributesKey> {
  private static final Map<String, TextAttributesKey> ourRegistry = new ConcurrentHashMap<>();

  private final String myExternalName;
  private final TextAttributesKey myFallback;

  private TextAttributesKey(@NotNull String externalName, @Nullable TextAttributesKey fallback) {
    myExternalName = externalName;
    myFallback = fallback;
  }

  /** The key of the name; one key per name. */
  public static @NotNull TextAttributesKey createTextAttributesKey(@NonNls @NotNull String externalName) {
    return ourRegistry.computeIfAbsent(externalName, name -> new TextAttributesKey(name, null));
  }

  public static @NotNull TextAttributesKey createTextAttributesKey(@NonNls @NotNull String externalName, @Nullable TextAttributesKey fallback) {
    return ourRegistry.computeIfAbsent(externalName, name -> new TextAttributesKey(name, fallback));
  }

  public @NotNull String getExternalName() {
    return myExternalName;
  }

  public @Nullable TextAttributesKey getFallbackAttributeKey() {
    return myFallback;
  }

  @Override
  public int compareTo(@NotNull TextAttributesKey key) {
    return myExternalName.compareTo(key.myExternalName);
  }

  @Override
  public String toString() {
    return myExternalName;
  }
}
