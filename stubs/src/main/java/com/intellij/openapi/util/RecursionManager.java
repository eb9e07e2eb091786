// Stand-in for the host platform's RecursionManager: makes recursion guards, each keeping the keys being computed on
// each thread.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.Set;

public class RecursionManager {
  private RecursionManager() {
  }

  public static @NotNull RecursionGuard createGuard(@NonNls @NotNull String id) {
    return new RecursionGuard() {
      private final ThreadLocal<Set<Object>> myRunning = ThreadLocal.withInitial(HashSet::new);

      // memoize is ignored here; the platform's guard may keep results computed while a recursion
      // was prevented.
      @Override
      public @Nullable <T> T doPreventingRecursion(@NotNull Object key, boolean memoize, @NotNull Computable<T> computation) {
        Set<Object> running = myRunning.get();
        if (!running.add(key)) return null;
        try {
          return computation.compute();
        }
        finally {
          running.remove(key);
        }
      }

      @Override
      public String toString() {
        return "RecursionGuard(" + id + ")";
      }
    };
  }
}
