package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import org.jetbrains.annotations.Nullable;

/**
 * An element from which the index learns of elements it implies.
 */
public interface JSImplicitElementProvider extends JSElement {
  /** What the element tells the index of the elements it implies; null for nothing. */
  @Nullable
  JSElementIndexingData getIndexingData();
}
