// Stand-in for the host platform's ConcurrentClassMap: values per class, found for a class from the value of its
// nearest superclass or interface that has one.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentClassMap<T> {
  private final Map<Class<?>, T> myMap = new ConcurrentHashMap<>();

  public void put(@NotNull Class<?> aClass, T value) {
    myMap.put(aClass, value);
  }

  public @Nullable T get(@NotNull Class<?> aClass) {
    Deque<Class<?>> queue = new ArrayDeque<>();
    Set<Class<?>> seen = new HashSet<>();
    queue.add(aClass);
    while (!queue.isEmpty()) {
      Class<?> c = queue.poll();
      if (!seen.add(c)) continue;
      T value = myMap.get(c);
      if (value != null) return value;
      if (c.getSuperclass() != null) queue.add(c.getSuperclass());
      for (Class<?> i : c.getInterfaces()) queue.add(i);
    }
    return null;
  }
}
