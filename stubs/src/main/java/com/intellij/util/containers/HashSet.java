// Stand-in for the host platform's HashSet: a hash set.
package com.intellij.util.containers;

import java.util.Collection;

public class HashSet<T> extends java.util.HashSet<T> {
  public HashSet() {
  }

  public HashSet(int initialCapacity) {
    super(initialCapacity);
  }

  public HashSet(Collection<? extends T> items) {
    super(items);
  }
}
