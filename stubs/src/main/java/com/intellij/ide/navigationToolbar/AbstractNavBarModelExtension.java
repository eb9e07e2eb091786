// Stand-in for the host platform's AbstractNavBarModelExtension: a navigation bar extension that can also give the
// children of an object (the bar's popup).
package com.intellij.ide.navigationToolbar;

import com.intellij.psi.PsiElement;
import com.intellij.util.Processor;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractNavBarModelExtension implements NavBarModelExtension {
  @Override
  public @Nullable PsiElement getParent(PsiElement psiElement) {
    return null;
  }

  @Override
  public @Nullable PsiElement adjustElement(PsiElement psiElement) {
    return psiElement;
  }

  /** Hands the object's children to the processor; false when the processor stopped. */
  public boolean processChildren(Object object, Object rootElement, Processor<Object> processor) {
    return true;
  }
}
