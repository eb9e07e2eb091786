// Stand-in for the host platform's ConcurrentFactoryMap: a concurrent map whose value for a key is made by create()
// when first asked for; a null value is kept as such.
package com.intellij.util.containers;

import org.jetbrains.annotations.Nullable;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentFactoryMap<K, V> extends AbstractMap<K, V> {
  private static final Object NULL = new Object();

  private final Map<K, Object> myMap = createMap();

  protected abstract @Nullable V create(K key);

  protected Map<K, Object> createMap() {
    return new ConcurrentHashMap<>();
  }

  @SuppressWarnings("unchecked")
  @Override
  public V get(Object key) {
    Object value = myMap.get(key);
    if (value == null) {
      V created = create((K)key);
      Object previous = myMap.putIfAbsent((K)key, created == null ? NULL : created);
      value = previous != null ? previous : created == null ? NULL : created;
    }
    return value == NULL ? null : (V)value;
  }

  @Override
  public V put(K key, V value) {
    Object previous = myMap.put(key, value == null ? NULL : value);
    return previous == NULL ? null : unwrap(previous);
  }

  @Override
  public V remove(Object key) {
    return unwrap(myMap.remove(key));
  }

  @Override
  public void clear() {
    myMap.clear();
  }

  @Override
  public Set<Entry<K, V>> entrySet() {
    // Each call builds a fresh copy, so removing through the set or calling setValue on an entry
    // never reaches this map, unlike the platform class, whose entry set is a view of its map.
    Map<K, V> copy = new java.util.LinkedHashMap<>();
    for (Entry<K, Object> e : myMap.entrySet()) copy.put(e.getKey(), unwrap(e.getValue()));
    return copy.entrySet();
  }

  @SuppressWarnings("unchecked")
  private V unwrap(Object value) {
    return value == NULL ? null : (V)value;
  }
}
