// Stand-in for the host platform's GlobalSearchScope: a set of files to search in.
package com.intellij.psi.search;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public abstract class GlobalSearchScope {
  public abstract boolean contains(@NotNull VirtualFile file);
}
