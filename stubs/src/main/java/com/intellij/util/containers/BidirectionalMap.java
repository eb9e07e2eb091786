// Stand-in for the host platform's BidirectionalMap: a map that also finds the keys of a value.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BidirectionalMap<K, V> extends java.util.LinkedHashMap<K, V> {
  /** The keys mapped to the value, in the order they were put. */
  public @NotNull List<K> getKeysByValue(V value) {
    List<K> keys = new ArrayList<>();
    for (Map.Entry<K, V> entry : entrySet()) {
      if (java.util.Objects.equals(entry.getValue(), value)) keys.add(entry.getKey());
    }
    return keys;
  }
}
