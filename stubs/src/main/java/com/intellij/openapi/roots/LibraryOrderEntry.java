// Stand-in for the host platform's LibraryOrderEntry: a library a module depends on.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LibraryOrderEntry extends OrderEntry {
  VirtualFile @NotNull [] getRootFiles(@NotNull OrderRootType type);

  @Nullable String getLibraryName();
}
