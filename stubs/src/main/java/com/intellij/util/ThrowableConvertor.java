// Stand-in for the host platform's ThrowableConvertor: converts a value to another, or throws E.
package com.intellij.util;

public interface ThrowableConvertor<T, R, E extends Throwable> {
  R convert(T t) throws E;
}
