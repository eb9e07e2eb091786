// Stand-in for the host platform's FileBasedIndexExtension: an index of the project's files (registered by
// <fileBasedIndex>): its name, which files it reads, and what it takes from each; the host keeps the indexes in memory,
// so how keys and values would be written is never asked.
package com.intellij.util.indexing;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.KeyDescriptor;
import org.jetbrains.annotations.NotNull;

public abstract class FileBasedIndexExtension<K, V> {
  public abstract @NotNull ID<K, V> getName();

  public abstract @NotNull DataIndexer<K, V, FileContent> getIndexer();

  /** Whether the index reads the file: whether its input filter accepts it. */
  public boolean acceptsInput(@NotNull VirtualFile file) {
    return getInputFilter().acceptInput(file);
  }

  /** Which files the index reads: all, unless the index names them. */
  public @NotNull FileBasedIndex.InputFilter getInputFilter() {
    return file -> true;
  }

  /** Whether the index reads the files' text (else their names only). */
  public boolean dependsOnFileContent() {
    return true;
  }

  /** How the index's keys are written; the host keeps its indexes in memory and writes none. */
  public @NotNull KeyDescriptor<K> getKeyDescriptor() {
    throw new UnsupportedOperationException("the host writes no index");
  }

  /** How the index's values are written; the host keeps its indexes in memory and writes none. */
  public @NotNull DataExternalizer<V> getValueExternalizer() {
    throw new UnsupportedOperationException("the host writes no index");
  }

  public int getVersion() {
    return 0;
  }
}
