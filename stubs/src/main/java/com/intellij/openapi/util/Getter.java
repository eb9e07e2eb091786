// Stand-in for the host platform's Getter: gives a value.
package com.intellij.openapi.util;

public interface Getter<T> {
  T get();
}
