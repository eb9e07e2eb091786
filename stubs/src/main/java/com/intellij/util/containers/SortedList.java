// Stand-in for the host platform's SortedList: a list kept in the comparator's order as items are added.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortedList<T> extends AbstractList<T> {
  private final List<T> myItems = new ArrayList<>();
  private final Comparator<? super T> myComparator;

  public SortedList(@NotNull Comparator<? super T> comparator) {
    myComparator = comparator;
  }

  @Override
  public boolean add(T t) {
    // An equal item may go before earlier equal ones; the platform's list keeps insertion order.
    int index = Collections.binarySearch(myItems, t, myComparator);
    myItems.add(index < 0 ? -index - 1 : index, t);
    return true;
  }

  @Override
  public T get(int index) {
    return myItems.get(index);
  }

  @Override
  public T remove(int index) {
    return myItems.remove(index);
  }

  @Override
  public int size() {
    return myItems.size();
  }
}
