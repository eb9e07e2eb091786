package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElementProviderStub;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element from which the index learns of elements it implies: from its stub, else computed once from its tree
 * (again after a change).
 */
public abstract class JSImplicitElementProviderImpl<T extends JSImplicitElementProviderStub> extends JSStubElementImpl<T>
  implements JSImplicitElementProvider {
  private volatile JSElementIndexingData myIndexingData;
  private volatile boolean myIndexingDataComputed;

  protected JSImplicitElementProviderImpl(@NotNull ASTNode node) {
    super(node);
  }

  @SuppressWarnings("unchecked")
  protected JSImplicitElementProviderImpl(@NotNull JSImplicitElementProviderStub stub, @NotNull IStubElementType type) {
    super((T)stub, type);
  }

  @Nullable
  @Override
  public JSElementIndexingData getIndexingData() {
    T stub = getStub();
    if (stub != null) return stub.getIndexingData();
    if (!myIndexingDataComputed) {
      JSElementIndexingData data = calculateIndexingData();
      myIndexingData = data == null || data.isEmpty() ? null : data;
      myIndexingDataComputed = true;
    }
    return myIndexingData;
  }

  /** What the element's tree tells the index; null for nothing. */
  @Nullable
  protected abstract JSElementIndexingData calculateIndexingData();

  @Override
  public void clearCaches() {
    super.clearCaches();
    myIndexingDataComputed = false;
    myIndexingData = null;
  }
}
