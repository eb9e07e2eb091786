// Stand-in for the host platform's ScopeFilter: its filter accepts the scope (the context) asked about.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;

public class ScopeFilter implements ElementFilter {
  private final ElementFilter myFilter;

  public ScopeFilter(ElementFilter filter) {
    myFilter = filter;
  }

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    return context != null && myFilter.isAcceptable(context, context);
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return true;
  }
}
