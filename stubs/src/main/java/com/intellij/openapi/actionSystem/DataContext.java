// Stand-in for the host platform's DataContext: what an action sees of the place it is run from.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataContext {
  @Nullable Object getData(@NotNull String dataId);

  default <T> @Nullable T getData(@NotNull DataKey<T> key) {
    return key.getData(this);
  }
}
