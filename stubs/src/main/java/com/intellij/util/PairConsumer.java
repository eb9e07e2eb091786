// Stand-in for the host platform's PairConsumer: takes two values.
package com.intellij.util;

public interface PairConsumer<S, T> {
  void consume(S s, T t);
}
