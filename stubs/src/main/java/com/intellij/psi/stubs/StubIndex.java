// Stand-in for the host platform's StubIndex: the elements that the stubs of the project's files put under a key of
// an index (host.HostIndex keeps them, made again for a file after it changed).
package com.intellij.psi.stubs;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class StubIndex {
  public static @NotNull StubIndex getInstance() {
    return host.HostIndex.STUBS;
  }

  /** Gives the processor the elements of the class under the key, in files of the scope, until it returns false. */
  public abstract <K, Psi extends PsiElement> boolean processElements(@NotNull StubIndexKey<K, Psi> indexKey, @NotNull K key,
                                                                      @NotNull Project project, @Nullable GlobalSearchScope scope,
                                                                      @NotNull Class<Psi> requiredClass,
                                                                      @NotNull Processor<? super Psi> processor);

  public abstract @NotNull <K> Collection<K> getAllKeys(@NotNull StubIndexKey<K, ?> indexKey, @NotNull Project project);

  public static @NotNull <K, Psi extends PsiElement> Collection<Psi> getElements(@NotNull StubIndexKey<K, Psi> indexKey, @NotNull K key,
                                                                                 @NotNull Project project, @Nullable GlobalSearchScope scope,
                                                                                 @NotNull Class<Psi> requiredClass) {
    List<Psi> result = new ArrayList<>();
    getInstance().processElements(indexKey, key, project, scope, requiredClass, e -> {
      result.add(e);
      return true;
    });
    return result;
  }
}
