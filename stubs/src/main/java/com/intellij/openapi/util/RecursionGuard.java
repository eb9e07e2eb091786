// Stand-in for the host platform's RecursionGuard: runs a computation unless the same key is already being computed
// on this thread, which then gets null.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RecursionGuard {
  public abstract @Nullable <T> T doPreventingRecursion(@NotNull Object key, boolean memoize, @NotNull Computable<T> computation);
}
