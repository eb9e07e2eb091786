// Stand-in for the host platform's CommonProcessors: processors that many searches use.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public final class CommonProcessors {
  private CommonProcessors() {
  }

  /** Stops at the first value. */
  public static <T> @NotNull Processor<T> alwaysFalse() {
    return t -> false;
  }

  /** Collects the values it accepts, and goes on. */
  public static class CollectProcessor<T> implements Processor<T> {
    private final Collection<T> myCollection;

    public CollectProcessor(@NotNull Collection<T> collection) {
      myCollection = collection;
    }

    @Override
    public boolean process(T t) {
      if (accept(t)) myCollection.add(t);
      return true;
    }

    protected boolean accept(T t) {
      return true;
    }

    public @NotNull Collection<T> getResults() {
      return myCollection;
    }
  }
}
