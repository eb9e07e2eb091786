// Stand-in for the host platform's CatchingConsumer: takes either a result or the exception that replaced it.
package com.intellij.util;

public interface CatchingConsumer<T, E extends Exception> extends Consumer<T> {
  void consume(E e);
}
