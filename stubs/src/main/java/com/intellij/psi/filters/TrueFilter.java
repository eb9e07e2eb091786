// Stand-in for the host platform's TrueFilter: accepts everything.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;

public class TrueFilter implements ElementFilter {
  public static final ElementFilter INSTANCE = new TrueFilter();

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    return true;
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return true;
  }
}
