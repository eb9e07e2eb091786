// Stand-in for the host platform's HighlightDisplayKey: the key by which a kind of highlighted problem (an inspection's)
// is found in the project's inspection profile.
package com.intellij.codeInsight.daemon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HighlightDisplayKey {
  private static final Map<String, HighlightDisplayKey> ourKeys = new ConcurrentHashMap<>();

  private final String myId;

  private HighlightDisplayKey(@NotNull String id) {
    myId = id;
  }

  public static @Nullable HighlightDisplayKey find(@NotNull String id) {
    return ourKeys.get(id);
  }

  /** The key of the id, made the first time. */
  public static @NotNull HighlightDisplayKey findOrRegister(@NotNull String id, @NotNull String displayName) {
    return ourKeys.computeIfAbsent(id, HighlightDisplayKey::new);
  }

  public @NotNull String getID() {
    return myId;
  }

  @Override
  public String toString() {
    return myId;
  }
}
