// Stand-in for the host platform's ParentElementFilter: its filter accepts the element's parent.
package com.intellij.psi.filters.position;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;

public class ParentElementFilter implements ElementFilter {
  private final ElementFilter myFilter;

  public ParentElementFilter(ElementFilter filter) {
    myFilter = filter;
  }

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    // The stub climbs by getParent, while the platform's ParentElementFilter climbs by getContext,
    // which from an injected file leads on to its host.
    return element instanceof PsiElement && ((PsiElement)element).getParent() != null &&
           myFilter.isAcceptable(((PsiElement)element).getParent(), context);
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return true;
  }
}
