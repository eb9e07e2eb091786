// Stand-in for the host platform's Query: the results of a search, found as they are asked for.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public interface Query<Result> extends Iterable<Result> {
  /** Gives each result to the processor until it returns false; false then. */
  boolean forEach(@NotNull Processor<? super Result> consumer);

  default @NotNull Collection<Result> findAll() {
    List<Result> result = new ArrayList<>();
    forEach((Processor<Result>)result::add);
    return result;
  }

  default @Nullable Result findFirst() {
    List<Result> result = new ArrayList<>();
    forEach((Processor<Result>)r -> {
      result.add(r);
      return false;
    });
    return result.isEmpty() ? null : result.get(0);
  }

  @Override
  default @NotNull Iterator<Result> iterator() {
    return findAll().iterator();
  }
}
