// Stand-in for the host platform's ArrayFactory: makes arrays of a type.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public interface ArrayFactory<T> {
  T @NotNull [] create(int count);
}
