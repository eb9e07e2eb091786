// Stand-in for the host platform's OrderedSet: a list without repeats (by its hashing strategy) that keeps the order in
// which its items were added.
package com.intellij.util.containers;

import gnu.trove.THashSet;
import gnu.trove.TObjectHashingStrategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;

import org.jetbrains.annotations.NotNull;

/**
 * In this stub, set, add at an index and remove by index are plain ArrayList calls that leave the
 * inner hash set as it was, unlike the platform class, which keeps both in step.
 */
public class OrderedSet<T> extends ArrayList<T> implements Set<T> {
  private final THashSet<T> myHashSet;
  private final TObjectHashingStrategy<T> myStrategy;

  public OrderedSet() {
    this(ContainerUtil.canonicalStrategy());
  }

  public OrderedSet(@NotNull TObjectHashingStrategy<T> strategy) {
    myHashSet = new THashSet<>(strategy);
    myStrategy = strategy;
  }

  @Override
  public boolean add(T t) {
    return myHashSet.add(t) && super.add(t);
  }

  @Override
  public boolean addAll(@NotNull Collection<? extends T> c) {
    boolean changed = false;
    for (T t : c) changed |= add(t);
    return changed;
  }

  @Override
  public boolean contains(Object o) {
    return myHashSet.contains(o);
  }

  @Override
  public int indexOf(Object o) {
    if (!myHashSet.contains(o)) return -1;
    @SuppressWarnings("unchecked") TObjectHashingStrategy<Object> strategy = (TObjectHashingStrategy<Object>)myStrategy;
    for (int i = 0; i < size(); i++) {
      if (strategy.equals(get(i), o)) return i;
    }
    return -1;
  }

  @Override
  public boolean remove(Object o) {
    int index = indexOf(o);
    if (index < 0) return false;
    myHashSet.remove(o);
    super.remove(index);
    return true;
  }

  @Override
  public void clear() {
    myHashSet.clear();
    super.clear();
  }

  @Override
  public Spliterator<T> spliterator() {
    return Spliterators.spliterator(this, Spliterator.ORDERED | Spliterator.DISTINCT);
  }
}
