// Stand-in for the host platform's Query: the results of a search, found as they are asked for.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public interface Query<Result> extends Iterable<Result> {
  @NotNull Collection<Result> findAll();

  @Nullable Result findFirst();

  /** Gives each result to the processor until it returns false; false then. */
  boolean forEach(@NotNull Processor<? super Result> consumer);
}
