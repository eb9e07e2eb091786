// Stand-in for the host platform's CachedValueImpl: a cached value of a provider, computed again when what it depends
// on changed.
package com.intellij.util;

import com.intellij.psi.util.CachedValueProvider;
import org.jetbrains.annotations.NotNull;

public class CachedValueImpl<T> extends CachedValueBase<T> {
  private final CachedValueProvider<T> myProvider;

  public CachedValueImpl(@NotNull CachedValueProvider<T> provider) {
    myProvider = provider;
  }

  @Override
  protected CachedValueProvider.Result<T> doCompute() {
    return myProvider.compute();
  }
}
