// Stand-in for the host platform's SmartPsiElementPointer: finds an element again after its file was changed and
// parsed anew (see SmartPointerManager).
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface SmartPsiElementPointer<E extends PsiElement> {
  /** The element, or the one of its kind that now stands where it stood; null when there is none. */
  @Nullable E getElement();
}
