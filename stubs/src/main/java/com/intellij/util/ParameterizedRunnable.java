// Stand-in for the host platform's ParameterizedRunnable: runs with a value.
package com.intellij.util;

public interface ParameterizedRunnable<T> {
  void run(T t);
}
