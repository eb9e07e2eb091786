// Stand-in for the host platform's ConcurrencyUtil: puts a value in a concurrent map unless one is there already.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.ConcurrentMap;

public class ConcurrencyUtil {
  private ConcurrencyUtil() {
  }

  /** The value kept under the key: the one there already, else the given one, now kept. */
  public static @NotNull <K, V> V cacheOrGet(@NotNull ConcurrentMap<K, V> map, @NotNull K key, @NotNull V defaultValue) {
    V previous = map.putIfAbsent(key, defaultValue);
    return previous == null ? defaultValue : previous;
  }
}
