// Stand-in for the host platform's FileBasedIndex: the values the registered file-based indexes took from the project's
// files, by key (host.HostIndex keeps them, taken again from a file after it changed).
package com.intellij.util.indexing;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class FileBasedIndex {
  public static @NotNull FileBasedIndex getInstance() {
    return host.HostIndex.FILES;
  }

  /** Which files an index reads. */
  public interface InputFilter {
    boolean acceptInput(@NotNull VirtualFile file);
  }

  /** The keys of the index in the project's files. */
  public abstract @NotNull <K> java.util.Collection<K> getAllKeys(@NotNull ID<K, ?> indexId, @NotNull com.intellij.openapi.project.Project project);

  public interface ValueProcessor<V> {
    /** False stops the processing. */
    boolean process(@NotNull VirtualFile file, V value);
  }

  /** Gives the processor each value of the key in files of the scope (or only in inFile), until it returns false. */
  public abstract <K, V> boolean processValues(@NotNull ID<K, V> indexId, @NotNull K dataKey, @Nullable VirtualFile inFile,
                                               @NotNull ValueProcessor<? super V> processor, @NotNull GlobalSearchScope filter);

  public abstract @NotNull <K, V> List<V> getValues(@NotNull ID<K, V> indexId, @NotNull K dataKey, @NotNull GlobalSearchScope filter);
}
