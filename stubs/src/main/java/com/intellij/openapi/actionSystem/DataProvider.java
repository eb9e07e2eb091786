// Stand-in for the host platform's DataProvider: a component that answers data keys.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataProvider {
  /** The data of the key, or null when the provider has none. */
  @Nullable Object getData(@NonNls @NotNull String dataId);
}
