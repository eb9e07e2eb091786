// Stand-in for the host platform's CollectionQuery: a query whose results are a collection already found.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public class CollectionQuery<T> implements Query<T> {
  private final Collection<T> myCollection;

  public CollectionQuery(@NotNull Collection<T> collection) {
    myCollection = collection;
  }

  @Override
  public boolean forEach(@NotNull Processor<? super T> consumer) {
    for (T t : myCollection) {
      if (!consumer.process(t)) return false;
    }
    return true;
  }
}
