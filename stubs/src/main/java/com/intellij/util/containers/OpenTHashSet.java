// Stand-in for the host platform's OpenTHashSet: a trove hash set whose slots can be read, so that the element the
// set holds for an equal one (under the set's hashing strategy) can be had.
package com.intellij.util.containers;

import gnu.trove.THashSet;
import gnu.trove.TObjectHashingStrategy;

public class OpenTHashSet<T> extends THashSet<T> {
  public OpenTHashSet(TObjectHashingStrategy<T> strategy) {
    super(strategy);
  }

  /** The slot of the element equal to obj, or a negative number when the set holds none. */
  @Override
  public int index(T obj) {
    return super.index(obj);
  }

  @SuppressWarnings("unchecked")
  public T get(int index) {
    return (T)_set[index];
  }
}
