// Stand-in for the host platform's ColorKey: the name of a color of a color scheme.
package com.intellij.openapi.editor.colors;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ColorKey {
  private static final Map<String, ColorKey> ourRegistry = new ConcurrentHashMap<>();
  private final String myExternalName;

  private ColorKey(@NotNull String externalName) {
    myExternalName = externalName;
  }

  public static @NotNull ColorKey createColorKey(@NonNls @NotNull String externalName) {
    return ourRegistry.computeIfAbsent(externalName, ColorKey::new);
  }

  @Override
  public String toString() {
    return myExternalName;
  }
}
