// Stand-in for the host platform's Factory: makes a new value each time.
package com.intellij.openapi.util;

public interface Factory<T> {
  T create();
}
