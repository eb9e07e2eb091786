// Stand-in for the host platform's Key: a typed key of user data.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Key<T> {
  private final String myName;

  public Key(@NotNull String name) {
    myName = name;
  }

  public static <T> Key<T> create(@NotNull String name) {
    return new Key<>(name);
  }

  public @Nullable T get(@Nullable UserDataHolder holder) {
    return holder == null ? null : holder.getUserData(this);
  }

  /** The value kept under the key in a map of values by key. */
  @SuppressWarnings("unchecked")
  public @Nullable T get(@Nullable java.util.Map<Key, ?> holder) {
    return holder == null ? null : (T)holder.get(this);
  }

  public void set(@Nullable java.util.Map<Key, Object> holder, @Nullable T value) {
    if (holder != null) holder.put(this, value);
  }

  public void set(@Nullable UserDataHolder holder, @Nullable T value) {
    if (holder != null) holder.putUserData(this, value);
  }

  @Override
  public String toString() {
    return myName;
  }
}
