// Stand-in for the host platform's ResolveState: the values handed on while the declarations of scopes are offered to
// a processor; each put makes a new state.
package com.intellij.psi;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public class ResolveState {
  private static final ResolveState INITIAL = new ResolveState(Map.of());

  private final Map<Key<?>, Object> myValues;

  /** A state that hands on nothing, like the initial one. */
  public ResolveState() {
    this(Map.of());
  }

  private ResolveState(Map<Key<?>, Object> values) {
    myValues = values;
  }

  public static @NotNull ResolveState initial() {
    return INITIAL;
  }

  public @NotNull <T> ResolveState put(@NotNull Key<T> key, T value) {
    Map<Key<?>, Object> values = new HashMap<>(myValues);
    values.put(key, value);
    return new ResolveState(values);
  }

  @SuppressWarnings("unchecked")
  public @Nullable <T> T get(@NotNull Key<T> key) {
    return (T)myValues.get(key);
  }
}
