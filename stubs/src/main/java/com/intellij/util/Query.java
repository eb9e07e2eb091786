// Stand-in for the host platform's Query: the results of a search, given one by one to a processor.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface Query<T> {
  /** Gives each result to the processor; false when the processor stopped the search. */
  boolean forEach(@NotNull Processor<? super T> processor);

  default @NotNull Collection<T> findAll() {
    List<T> result = new ArrayList<>();
    forEach(t -> {
      result.add(t);
      return true;
    });
    return result;
  }

  default @Nullable T findFirst() {
    List<T> result = new ArrayList<>();
    forEach(t -> {
      result.add(t);
      return false;
    });
    return result.isEmpty() ? null : result.get(0);
  }
}
