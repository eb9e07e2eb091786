// Stand-in for the host platform's NotFilter: its filter does not accept.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;

public class NotFilter implements ElementFilter {
  private final ElementFilter myFilter;

  public NotFilter(ElementFilter filter) {
    myFilter = filter;
  }

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    return !myFilter.isAcceptable(element, context);
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return true;
  }
}
