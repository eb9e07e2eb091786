package com.intellij.lang.javascript.psi.util;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/** Tree walking of the JavaScript tree. */
public class JSPsiTreeUtil {
  /** The first child of the element that is of none of the classes, else null. */
  @Nullable
  public static PsiElement getChildExcludingTypes(@Nullable PsiElement element, Class<?>... excluded) {
    for (PsiElement child = element != null ? element.getFirstChild() : null; child != null; child = child.getNextSibling()) {
      boolean isExcluded = false;
      for (Class<?> aClass : excluded) isExcluded |= aClass.isInstance(child);
      if (!isExcluded) return child;
    }
    return null;
  }
}
