// Stand-in for the host platform's UserDataHolderEx: user data that can be put once, atomically.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public interface UserDataHolderEx extends UserDataHolder {
  /** Puts the value unless the key has one; gives the value the key has after. */
  @NotNull <T> T putUserDataIfAbsent(@NotNull Key<T> key, @NotNull T value);
}
