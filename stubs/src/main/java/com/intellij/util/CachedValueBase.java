// Stand-in for the host platform's CachedValueBase: a cached value that keeps the stamps of its dependencies when it
// computes and computes again when a stamp changed or the value was cleared. A modification tracker's stamp is its
// count, an element's is the tree of its file (parsed again after a change).
package com.intellij.util;

import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public abstract class CachedValueBase<T> implements CachedValue<T> {
  private static final class Data<T> {
    final T value;
    final Object[] dependencies;
    final Object[] stamps;

    Data(T value, Object[] dependencies) {
      this.value = value;
      this.dependencies = dependencies;
      this.stamps = stampsOf(dependencies);
    }
  }

  private volatile Data<T> myData;

  protected abstract CachedValueProvider.Result<T> doCompute();

  @Override
  public T getValue() {
    Data<T> data = myData;
    if (data == null || !isUpToDate(data)) {
      CachedValueProvider.Result<T> result = doCompute();
      myData = data = new Data<>(result == null ? null : result.getValue(), result == null ? new Object[0] : result.getDependencyItems());
    }
    return data.value;
  }

  public void clear() {
    myData = null;
  }

  private static boolean isUpToDate(Data<?> data) {
    return Arrays.equals(data.stamps, stampsOf(data.dependencies));
  }

  private static Object[] stampsOf(Object @NotNull [] dependencies) {
    Object[] stamps = new Object[dependencies.length];
    for (int i = 0; i < dependencies.length; i++) {
      Object d = dependencies[i];
      if (d instanceof ModificationTracker tracker) stamps[i] = tracker.getModificationCount();
      else if (d instanceof PsiElement element) {
        PsiFile file = element.getContainingFile();
        stamps[i] = file == null || file.getNode() == null ? null : System.identityHashCode(file.getNode());
      }
      else stamps[i] = null;
    }
    return stamps;
  }
}
