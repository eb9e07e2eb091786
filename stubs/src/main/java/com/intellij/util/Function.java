// Stand-in for the host platform's Function: a mapping of one value to another; Mono maps a value to one of its type
// (usable where a java.util.function.Function is taken).
package com.intellij.util;

public interface Function<Param, Result> {
  Result fun(Param param);

  interface Mono<T> extends Function<T, T>, java.util.function.Function<T, T> {
    @Override
    default T apply(T t) {
      return fun(t);
    }
  }
}
