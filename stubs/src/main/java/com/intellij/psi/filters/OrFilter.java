// Stand-in for the host platform's OrFilter: one of its filters accepts.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;

public class OrFilter implements ElementFilter {
  private final ElementFilter[] myFilters;

  public OrFilter(ElementFilter... filters) {
    myFilters = filters;
  }

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    for (ElementFilter filter : myFilters) if (filter.isAcceptable(element, context)) return true;
    return false;
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return true;
  }
}
