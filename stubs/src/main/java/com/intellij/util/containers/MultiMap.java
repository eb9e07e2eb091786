// Stand-in for the host platform's MultiMap: a map from a key to a collection of values, in insertion order.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class MultiMap<K, V> {
  private final Map<K, Collection<V>> myMap;

  public MultiMap() {
    this(new LinkedHashMap<>());
  }

  private MultiMap(Map<K, Collection<V>> map) {
    myMap = map;
  }

  public static @NotNull <K, V> MultiMap<K, V> create() {
    return new MultiMap<>();
  }

  /** A multimap that holds its keys weakly. */
  public static @NotNull <K, V> MultiMap<K, V> createWeakKey() {
    return new MultiMap<>(Collections.synchronizedMap(new WeakHashMap<>()));
  }

  public void putValue(K key, V value) {
    myMap.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
  }

  public void putValues(K key, @NotNull Collection<? extends V> values) {
    myMap.computeIfAbsent(key, k -> new ArrayList<>()).addAll(values);
  }

  public @NotNull Collection<V> get(K key) {
    Collection<V> values = myMap.get(key);
    return values == null ? Collections.emptyList() : values;
  }

  /** Removes the key; gives its values, null when it had none. */
  public @org.jetbrains.annotations.Nullable Collection<V> remove(K key) {
    return myMap.remove(key);
  }

  public @NotNull Set<K> keySet() {
    return myMap.keySet();
  }

  public @NotNull Set<Map.Entry<K, Collection<V>>> entrySet() {
    return myMap.entrySet();
  }

  public @NotNull Collection<? extends V> values() {
    ArrayList<V> result = new ArrayList<>();
    for (Collection<V> values : myMap.values()) result.addAll(values);
    return result;
  }

  public boolean isEmpty() {
    return myMap.isEmpty();
  }

  public int size() {
    return myMap.size();
  }
}
