// Stand-in for the host platform's FileBasedIndexExtension: an index over the project's files, registered as
// com.intellij.fileBasedIndex: its name, the files it reads, how it maps one to keys and values, and how those are
// written (the stand-in keeps its indexes in memory, so they are never written).
package com.intellij.util.indexing;

import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.KeyDescriptor;
import org.jetbrains.annotations.NotNull;

public abstract class FileBasedIndexExtension<K, V> {
  public abstract @NotNull ID<K, V> getName();

  public abstract @NotNull DataIndexer<K, V, FileContent> getIndexer();

  public abstract @NotNull KeyDescriptor<K> getKeyDescriptor();

  public abstract @NotNull DataExternalizer<V> getValueExternalizer();

  public abstract @NotNull FileBasedIndex.InputFilter getInputFilter();

  public abstract boolean dependsOnFileContent();

  public abstract int getVersion();
}
