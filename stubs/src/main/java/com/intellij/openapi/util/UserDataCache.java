// Stand-in for the host platform's UserDataCache: a value computed for a holder and kept in its user data under a key.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public abstract class UserDataCache<T, Owner extends UserDataHolder, Param> {
  private final Key<T> myKey;

  public UserDataCache() {
    myKey = Key.create(getClass().getName());
  }

  public UserDataCache(@NotNull String keyName) {
    myKey = Key.create(keyName);
  }

  public final T get(@NotNull Owner owner, Param parameter) {
    return get(myKey, owner, parameter);
  }

  public final T get(@NotNull Key<T> key, @NotNull Owner owner, Param parameter) {
    T value = owner.getUserData(key);
    if (value == null) {
      value = compute(owner, parameter);
      owner.putUserData(key, value);
    }
    return value;
  }

  protected abstract T compute(@NotNull Owner owner, Param parameter);
}
