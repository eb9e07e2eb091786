// Stand-in for the host platform's SmartPsiElementPointer: holds an element across changes of its file (see
// SmartPointerManager); null once there is none.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface SmartPsiElementPointer<E extends PsiElement> {
  @Nullable E getElement();
}
