package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;
import com.intellij.util.ArrayFactory;
import com.intellij.psi.PsiElement;

/**
 * An element of a JavaScript tree.
 */
public interface JSElement extends PsiElement {
  JSElement[] EMPTY_ARRAY = new JSElement[0];
  ArrayFactory<JSElement> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new JSElement[count];

  /** The element's name, for those that have one. */
  @Nullable
  default String getName() {
    return null;
  }
}
