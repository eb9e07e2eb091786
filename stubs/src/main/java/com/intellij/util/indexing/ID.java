// Stand-in for the host platform's ID: the name of a file-based index, one object per name.
package com.intellij.util.indexing;

import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ID<K, V> {
  private static final Map<String, ID<?, ?>> ourIds = new ConcurrentHashMap<>();

  private final String myName;

  private ID(@NotNull String name) {
    myName = name;
  }

  @SuppressWarnings("unchecked")
  public static @NotNull <K, V> ID<K, V> create(@NotNull String name) {
    return (ID<K, V>)ourIds.computeIfAbsent(name, ID::new);
  }

  public @NotNull String getName() {
    return myName;
  }

  @Override
  public String toString() {
    return myName;
  }
}
