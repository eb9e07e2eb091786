// Stand-in for the host platform's OrderEntry: an entry of a module's dependencies (a library, the SDK, ...).
package com.intellij.openapi.roots;

import org.jetbrains.annotations.NotNull;

public interface OrderEntry {
  /** The entry's name as shown. */
  @NotNull String getPresentableName();
}
