// Stand-in for the host platform's FileBasedIndexExtension: an index of the project's files (registered by
// <fileBasedIndex>): its name, which files it reads, and what it takes from each.
package com.intellij.util.indexing;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public abstract class FileBasedIndexExtension<K, V> {
  public abstract @NotNull ID<K, V> getName();

  public abstract @NotNull DataIndexer<K, V, FileContent> getIndexer();

  /** Whether the index reads the file. */
  public boolean acceptsInput(@NotNull VirtualFile file) {
    return true;
  }

  public int getVersion() {
    return 0;
  }
}
