// Stand-in for the host platform's BindablePsiReference: a reference that rename binds to the element renamed (making
// its text name the element) instead of only renaming its own text.
package com.intellij.refactoring.rename;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public interface BindablePsiReference extends PsiReference {
  PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException;
}
