// Stand-in for the host platform's TestModeFlags (test framework): switches that tests set for the code they run.
package com.intellij.testFramework;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TestModeFlags {
  private static final Map<Key<?>, Object> ourFlags = new ConcurrentHashMap<>();

  private TestModeFlags() {
  }

  @SuppressWarnings("unchecked")
  public static <T> @Nullable T get(@NotNull Key<T> flag) {
    return (T)ourFlags.get(flag);
  }

  public static <T> void set(@NotNull Key<T> flag, @Nullable T value) {
    if (value == null) ourFlags.remove(flag);
    else ourFlags.put(flag, value);
  }

  /** Set until the disposable is disposed, then back to what it was. */
  public static <T> void set(@NotNull Key<T> flag, @Nullable T value, @NotNull Disposable parentDisposable) {
    T previous = get(flag);
    set(flag, value);
    Disposer.register(parentDisposable, () -> set(flag, previous));
  }
}
