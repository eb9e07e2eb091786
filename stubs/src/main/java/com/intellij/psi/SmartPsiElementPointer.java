// Stand-in for the host platform's SmartPsiElementPointer: holds an element across changes of its file. The stand-in
// keeps the element itself, and gives null once it is no longer valid.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface SmartPsiElementPointer<E extends PsiElement> {
  @Nullable E getElement();
}
