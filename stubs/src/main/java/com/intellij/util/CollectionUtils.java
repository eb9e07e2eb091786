// Stand-in for the host side's CollectionUtils: helpers over immutable collections.
package com.intellij.util;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSortedMap;
import com.google.common.collect.ImmutableSortedSet;
import com.intellij.openapi.util.Couple;

import java.util.Collection;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

public final class CollectionUtils {
  private CollectionUtils() {
  }

  @NotNull
  public static <T> ImmutableList<T> concat(@NotNull ImmutableList<? extends T> a, @NotNull ImmutableList<? extends T> b) {
    return ImmutableList.<T>builder().addAll(a).addAll(b).build();
  }

  @NotNull
  public static <T extends Comparable<? super T>> ImmutableSortedSet<T> union(@NotNull ImmutableSortedSet<T> a, @NotNull ImmutableSortedSet<T> b) {
    return ImmutableSortedSet.<T>naturalOrder().addAll(a).addAll(b).build();
  }

  /**
   * Pairs the elements of a and b that have equal keys, sorted by key: a key found in one collection only gets a
   * couple with null on the other side. Where one collection has a key twice, its first element is taken.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  @NotNull
  public static <T, K extends Comparable> ImmutableSortedMap<K, Couple<T>> sortingMerge(@NotNull Collection<? extends T> a,
                                                                                        @NotNull Collection<? extends T> b,
                                                                                        @NotNull Function<? super T, K> key) {
    TreeMap<K, T> left = new TreeMap<>();
    TreeMap<K, T> right = new TreeMap<>();
    for (T t : a) left.putIfAbsent(key.apply(t), t);
    for (T t : b) right.putIfAbsent(key.apply(t), t);
    TreeMap<K, Couple<T>> merged = new TreeMap<>();
    for (K k : left.keySet()) merged.put(k, Couple.of(left.get(k), right.get(k)));
    for (K k : right.keySet()) merged.putIfAbsent(k, Couple.of(null, right.get(k)));
    return ImmutableSortedMap.copyOfSorted(merged);
  }
}
