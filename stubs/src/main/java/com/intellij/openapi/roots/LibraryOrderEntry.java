// Stand-in for the host platform's LibraryOrderEntry: a library a module depends on. The host's project has none.
package com.intellij.openapi.roots;

import org.jetbrains.annotations.Nullable;

public interface LibraryOrderEntry extends OrderEntry {
  @Nullable String getLibraryName();
}
