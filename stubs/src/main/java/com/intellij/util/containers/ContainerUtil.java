// Stand-in for the host platform's ContainerUtil: list and map helpers.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ContainerUtil {
  private ContainerUtil() {
  }

  public static <T> @NotNull ArrayList<T> newArrayList() {
    return new ArrayList<>();
  }

  @SafeVarargs
  public static <T> @NotNull List<T> list(T... elements) {
    return java.util.Arrays.asList(elements);
  }

  @SafeVarargs
  public static <T> @NotNull ArrayList<T> newArrayList(T... elements) {
    return new ArrayList<>(Arrays.asList(elements));
  }

  public static <T> @NotNull ArrayList<T> newArrayList(@NotNull Iterable<? extends T> elements) {
    ArrayList<T> result = new ArrayList<>();
    for (T element : elements) result.add(element);
    return result;
  }

  public static <T> @NotNull ArrayList<T> newArrayListWithCapacity(int size) {
    return new ArrayList<>(size);
  }

  public static <T> @NotNull CopyOnWriteArrayList<T> createEmptyCOWList() {
    return new CopyOnWriteArrayList<>();
  }

  public static <T> @NotNull List<T> createLockFreeCopyOnWriteList() {
    return new CopyOnWriteArrayList<>();
  }

  public static <K, V> @NotNull HashMap<K, V> newHashMap() {
    return new HashMap<>();
  }

  public static <K, V> @NotNull LinkedHashMap<K, V> newLinkedHashMap() {
    return new LinkedHashMap<>();
  }

  public static <T> @NotNull HashSet<T> newHashSet() {
    return new HashSet<>();
  }

  @SafeVarargs
  public static <T> @NotNull HashSet<T> newHashSet(T... elements) {
    return new HashSet<>(Arrays.asList(elements));
  }

  public static <T> @NotNull HashSet<T> newHashSet(@NotNull Collection<? extends T> elements) {
    return new HashSet<>(elements);
  }

  public static <K, V> @NotNull HashMap<K, V> newHashMap(@NotNull com.intellij.openapi.util.Pair<? extends K, ? extends V> entry) {
    HashMap<K, V> map = new HashMap<>();
    map.put(entry.first, entry.second);
    return map;
  }

  /** The map's value of the key, made by the factory and put when it has none. */
  public static <K, V> V getOrCreate(@NotNull Map<K, V> map, K key, @NotNull com.intellij.openapi.util.Factory<? extends V> factory) {
    V value = map.get(key);
    if (value == null) map.put(key, value = factory.create());
    return value;
  }

  public static <T> @NotNull List<T> immutableList(@NotNull List<? extends T> list) {
    return java.util.Collections.unmodifiableList(new ArrayList<>(list));
  }

  /** The values by the key each gives. */
  public static <K, V> @NotNull Map<K, V> newMapFromValues(@NotNull java.util.Iterator<? extends V> values, @NotNull Convertor<? super V, ? extends K> key) {
    Map<K, V> map = new HashMap<>();
    while (values.hasNext()) {
      V value = values.next();
      map.put(key.convert(value), value);
    }
    return map;
  }

  public static <T> @NotNull LinkedHashSet<T> newLinkedHashSet() {
    return new LinkedHashSet<>();
  }

  public static <K, V> @NotNull ConcurrentHashMap<K, V> newConcurrentMap() {
    return new ConcurrentHashMap<>();
  }

  public static <T> @NotNull List<T> filter(@NotNull Collection<? extends T> collection, @NotNull Condition<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : collection) {
      if (condition.value(t)) result.add(t);
    }
    return result;
  }

  public static <T, V> @NotNull List<V> map(@NotNull Collection<? extends T> collection, @NotNull Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>(collection.size());
    for (T t : collection) result.add(mapping.fun(t));
    return result;
  }

  public static <T, V> @NotNull List<V> map(T @NotNull [] array, @NotNull Function<? super T, ? extends V> mapping) {
    return map(Arrays.asList(array), mapping);
  }

  public static <T> @Nullable T find(@NotNull Iterable<? extends T> iterable, @NotNull Condition<? super T> condition) {
    for (T t : iterable) {
      if (condition.value(t)) return t;
    }
    return null;
  }

  /** The first item equal to the one given; null when none is. */
  public static <T> @Nullable T find(@NotNull Iterable<? extends T> iterable, @NotNull T equalTo) {
    for (T t : iterable) {
      if (equalTo.equals(t)) return t;
    }
    return null;
  }

  public static <T> @Nullable T getFirstItem(@Nullable Collection<? extends T> items) {
    return items == null || items.isEmpty() ? null : items.iterator().next();
  }

  public static <T> @Nullable T getLastItem(@Nullable List<? extends T> items) {
    return items == null || items.isEmpty() ? null : items.get(items.size() - 1);
  }

  public static <T> boolean addIfNotNull(@Nullable T element, @NotNull Collection<? super T> result) {
    return addIfNotNull(result, element);
  }

  public static <T> boolean addIfNotNull(@NotNull Collection<? super T> result, @Nullable T element) {
    return element != null && result.add(element);
  }

  public static <T> @NotNull List<T> emptyList() {
    return Collections.emptyList();
  }

  public static <T> @NotNull List<T> notNullize(@Nullable List<T> list) {
    return list == null ? Collections.emptyList() : list;
  }

  public static boolean isEmpty(@Nullable Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }

  public static <T> @NotNull List<T> newSmartList() {
    return new com.intellij.util.SmartList<>();
  }

  public static <T> @NotNull List<T> newSmartList(T element) {
    List<T> list = new com.intellij.util.SmartList<>();
    list.add(element);
    return list;
  }

  public static <T, V> @NotNull List<V> flatMap(@NotNull Iterable<? extends T> iterable, @NotNull Function<? super T, ? extends List<? extends V>> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : iterable) result.addAll(mapping.fun(t));
    return result;
  }
  /** A list of the element, or an empty list when it is null. */
  public static <T> @NotNull List<T> createMaybeSingletonList(@Nullable T element) {
    return element == null ? Collections.emptyList() : Collections.singletonList(element);
  }

  /** Adds the items in their order; whether the collection changed. */
  public static <T> boolean addAll(@NotNull Collection<? super T> collection, @NotNull Iterable<? extends T> items) {
    boolean changed = false;
    for (T item : items) changed |= collection.add(item);
    return changed;
  }

  @SafeVarargs
  public static <T> boolean addAll(@NotNull Collection<? super T> collection, T @NotNull ... elements) {
    return Collections.addAll(collection, elements);
  }

  /** The list from its last item to its first. */
  public static <T> @NotNull List<T> reverse(@NotNull List<? extends T> list) {
    // This copies the list, so later changes to the list do not show in the result, unlike the
    // platform, whose reversed list reads the given list in place.
    List<T> result = new ArrayList<>(list);
    Collections.reverse(result);
    return result;
  }

  /**
   * This walks a copy, so changes made to the list after this call are not seen, unlike the
   * platform, which iterates the given list itself from its end.
   */
  public static <T> @NotNull Iterable<T> iterateBackward(@NotNull List<? extends T> list) {
    return reverse(list);
  }

  /** The values the mapping gives for the collection's elements, each once, in their first order. */
  public static <T, V> @NotNull Set<V> map2Set(@NotNull Collection<? extends T> collection, @NotNull Function<? super T, ? extends V> mapping) {
    Set<V> result = new LinkedHashSet<>();
    for (T t : collection) result.add(mapping.fun(t));
    return result;
  }

  public static <T, V> @NotNull List<V> map2List(@NotNull Collection<? extends T> collection, @NotNull Function<? super T, ? extends V> mapping) {
    return map(collection, mapping);
  }

  /** The items the mapping maps to something other than null. */
  public static <T, V> @NotNull List<V> mapNotNull(@NotNull Collection<? extends T> collection, @NotNull Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : collection) addIfNotNull(result, mapping.fun(t));
    return result;
  }

  public static <T, V> @NotNull List<V> mapNotNull(T @NotNull [] array, @NotNull Function<? super T, ? extends V> mapping) {
    return mapNotNull(Arrays.asList(array), mapping);
  }

  /** Hands each item to the processor until it returns false; true when it took all. */
  public static <T> boolean process(@NotNull Iterable<? extends T> items, @NotNull com.intellij.util.Processor<? super T> processor) {
    for (T t : items) {
      if (!processor.process(t)) return false;
    }
    return true;
  }

  public static <T> boolean process(T @NotNull [] items, @NotNull com.intellij.util.Processor<? super T> processor) {
    return process(Arrays.asList(items), processor);
  }

  /** A hashing strategy by identity: the same object, not an equal one. */
  public static <T> @NotNull TreeSet<T> newTreeSet() {
    return new TreeSet<>();
  }

  public static <T> @NotNull TreeSet<T> newTreeSet(@Nullable Comparator<? super T> comparator) {
    return new TreeSet<>(comparator);
  }

  public static <T> @NotNull Set<T> union(@NotNull Set<? extends T> set1, @NotNull Set<? extends T> set2) {
    Set<T> result = new java.util.LinkedHashSet<>(set1);
    result.addAll(set2);
    return result;
  }

  /** The first count items, or all when there are fewer. */
  public static <T> @NotNull List<T> getFirstItems(@NotNull List<T> items, int count) {
    return items.subList(0, Math.min(count, items.size()));
  }

  public static <T> @NotNull Set<T> set(T @NotNull ... items) {
    return new HashSet<>(Arrays.asList(items));
  }

  /** The elements of the first collection that the second does not hold. */
  public static <T> @NotNull Collection<T> subtract(@NotNull Collection<? extends T> from, @NotNull Collection<? extends T> what) {
    Set<T> set = new HashSet<>(from);
    set.removeAll(what);
    return set;
  }

  public static <T> void addAllNotNull(@NotNull Collection<? super T> to, @NotNull Collection<? extends T> from) {
    for (T element : from) addIfNotNull(to, element);
  }

  /** Drops the later of equal elements, in place. */
  public static <T> void removeDuplicates(@NotNull Collection<T> collection) {
    Set<T> seen = new HashSet<>();
    collection.removeIf(element -> !seen.add(element));
  }

  /** The values grouped by their keys, the keys in the order first seen. */
  public static <K, V> @NotNull Map<K, Set<V>> classify(@NotNull Iterator<? extends V> iterator, @NotNull Convertor<? super V, ? extends K> keyConvertor) {
    Map<K, Set<V>> result = new LinkedHashMap<>();
    while (iterator.hasNext()) {
      V value = iterator.next();
      result.computeIfAbsent(keyConvertor.convert(value), k -> new LinkedHashSet<>()).add(value);
    }
    return result;
  }

  public static <T> @NotNull List<T> concat(@NotNull List<? extends T> list1, @NotNull List<? extends T> list2) {
    List<T> result = new ArrayList<>(list1);
    result.addAll(list2);
    return result;
  }

  /**
   * Both iterables are read at once into a new list, so elements added to them afterwards are
   * missed, unlike the platform, whose concatenation reads them lazily when iterated.
   */
  public static <T> @NotNull Iterable<T> concat(@NotNull Iterable<? extends T> iterable1, @NotNull Iterable<? extends T> iterable2) {
    List<T> result = new ArrayList<>();
    for (T element : iterable1) result.add(element);
    for (T element : iterable2) result.add(element);
    return result;
  }

  /** A trove map hashing its keys by the strategy. */
  public static <T> @NotNull java.util.Set<T> newTroveSet(@NotNull gnu.trove.TObjectHashingStrategy<T> strategy) {
    return new gnu.trove.THashSet<>(strategy);
  }

  public static <T> @NotNull gnu.trove.THashSet<T> newTroveSet() {
    return new gnu.trove.THashSet<>();
  }

  @SafeVarargs
  public static <T> @NotNull gnu.trove.THashSet<T> newTroveSet(@NotNull gnu.trove.TObjectHashingStrategy<T> strategy, T @NotNull ... elements) {
    gnu.trove.THashSet<T> set = new gnu.trove.THashSet<>(strategy);
    Collections.addAll(set, elements);
    return set;
  }

  /** A map of the keys and values given in turn. */
  public static @NotNull Map<String, String> stringMap(@NotNull String... keysAndValues) {
    Map<String, String> map = new LinkedHashMap<>();
    for (int i = 0; i + 1 < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
    return map;
  }

  /** The elements that are instances of the class. */
  /** The elements the condition holds for, in order. */
  public static <T> @NotNull List<T> findAll(@NotNull Collection<? extends T> collection, @NotNull com.intellij.openapi.util.Condition<? super T> condition) {
    List<T> result = new java.util.ArrayList<>();
    for (T t : collection) {
      if (condition.value(t)) result.add(t);
    }
    return result;
  }

  public static <T, V extends T> @NotNull List<V> findAll(@NotNull Collection<? extends T> collection, @NotNull Class<V> instanceOf) {
    List<V> result = new ArrayList<>();
    for (T t : collection) if (instanceOf.isInstance(t)) result.add(instanceOf.cast(t));
    return result;
  }

  /** The first element that is an instance of the class; null when none is. */
  public static <T, V extends T> @Nullable V findInstance(@NotNull Collection<? extends T> collection, @NotNull Class<V> instanceOf) {
    for (T t : collection) if (instanceOf.isInstance(t)) return instanceOf.cast(t);
    return null;
  }

  public static <T, V extends T> @Nullable V findInstance(@NotNull Iterable<? extends T> iterable, @NotNull Class<V> instanceOf) {
    for (T t : iterable) if (instanceOf.isInstance(t)) return instanceOf.cast(t);
    return null;
  }

  public static <K, V> @NotNull Map<K, V> newTroveMap(@NotNull gnu.trove.TObjectHashingStrategy<K> strategy) {
    return new gnu.trove.THashMap<>(strategy);
  }

  /** The hashing strategy of the objects' own hashCode and equals. */
  public static <T> @NotNull gnu.trove.TObjectHashingStrategy<T> canonicalStrategy() {
    return new gnu.trove.TObjectHashingStrategy<T>() {
      @Override
      public int computeHashCode(T object) {
        return object == null ? 0 : object.hashCode();
      }

      @Override
      public boolean equals(T o1, T o2) {
        return Objects.equals(o1, o2);
      }
    };
  }

  public static <T> @NotNull gnu.trove.TObjectHashingStrategy<T> identityStrategy() {
    return new gnu.trove.TObjectHashingStrategy<T>() {
      @Override
      public int computeHashCode(T object) {
        return System.identityHashCode(object);
      }

      @Override
      public boolean equals(T o1, T o2) {
        return o1 == o2;
      }
    };
  }

  /** A concurrent map that holds its keys weakly; the keys are told apart by identity, whatever the strategy. */
  public static <K, V> @NotNull java.util.concurrent.ConcurrentMap<K, V> createConcurrentWeakMap(int initialCapacity, float loadFactor,
                                                                                                  int concurrencyLevel,
                                                                                                  @NotNull gnu.trove.TObjectHashingStrategy<K> hashingStrategy) {
    // The loadFactor argument is ignored as well, and since the map always comes from Guava's
    // MapMaker, any platform behaviour tied to its own weak map class does not apply here.
    return new com.google.common.collect.MapMaker().initialCapacity(initialCapacity).concurrencyLevel(concurrencyLevel).weakKeys().makeMap();
  }

  /** A concurrent map that holds its values weakly. */
  public static <K, V> @NotNull java.util.concurrent.ConcurrentMap<K, V> createConcurrentWeakValueMap() {
    return new com.google.common.collect.MapMaker().weakValues().makeMap();
  }

  public static <T> T getFirstItem(@Nullable Collection<? extends T> items, @Nullable T defaultResult) {
    return items == null || items.isEmpty() ? defaultResult : items.iterator().next();
  }

  /** The values that are not null, in order. */
  @SafeVarargs
  public static <T> @NotNull List<T> packNullables(T @NotNull ... values) {
    List<T> result = new java.util.ArrayList<>();
    for (T each : values) if (each != null) result.add(each);
    return result;
  }

  public static <T> boolean exists(@NotNull Iterable<? extends T> iterable, @NotNull Condition<? super T> condition) {
    return find(iterable, condition) != null;
  }

  /** The elements of two sorted arrays in one sorted list; with mergeEqualItems, an element of both once. */
  public static <T> @NotNull List<T> mergeSortedArrays(T @NotNull [] list1, T @NotNull [] list2, @NotNull Comparator<? super T> comparator,
                                                       boolean mergeEqualItems, @Nullable T[] filter) {
    List<T> result = new ArrayList<>();
    int i = 0, j = 0;
    while (i < list1.length || j < list2.length) {
      int c = i == list1.length ? 1 : j == list2.length ? -1 : comparator.compare(list1[i], list2[j]);
      if (c == 0 && mergeEqualItems) j++;
      result.add(c <= 0 ? list1[i++] : list2[j++]);
    }
    return result;
  }
}
