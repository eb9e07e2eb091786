// Stand-in for the host platform's ContentIterator: is told each file of the project's content; false stops.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface ContentIterator {
  boolean processFile(@NotNull VirtualFile fileOrDir);
}
