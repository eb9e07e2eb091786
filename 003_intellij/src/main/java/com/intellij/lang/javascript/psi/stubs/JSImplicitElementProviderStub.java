package com.intellij.lang.javascript.psi.stubs;

import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.JSImplicitElementProvider;

/**
 * The stub of an element from which the index learns of elements it implies: their data.
 */
public interface JSImplicitElementProviderStub<T extends JSImplicitElementProvider> extends JSStubElement<T> {
  @Nullable
  JSElementIndexingData getIndexingData();
}
