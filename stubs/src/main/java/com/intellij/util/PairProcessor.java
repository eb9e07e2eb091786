// Stand-in for the host platform's PairProcessor: handles a pair of values, returns false to stop the walk.
package com.intellij.util;

public interface PairProcessor<S, T> {
  /** Accepts every pair. */
  PairProcessor TRUE = (s, t) -> true;

  boolean process(S s, T t);
}
