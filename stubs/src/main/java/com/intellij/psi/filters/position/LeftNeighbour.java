// Stand-in for the host platform's LeftNeighbour: its filter accepts the leaf before the element (whitespace and
// comments skipped).
package com.intellij.psi.filters.position;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.util.PsiTreeUtil;

public class LeftNeighbour implements ElementFilter {
  private final ElementFilter myFilter;

  public LeftNeighbour(ElementFilter filter) {
    myFilter = filter;
  }

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    if (!(element instanceof PsiElement)) return false;
    PsiElement prev = PsiTreeUtil.prevLeaf((PsiElement)element);
    while (prev instanceof PsiWhiteSpace || prev instanceof PsiComment) prev = PsiTreeUtil.prevLeaf(prev);
    return prev != null && myFilter.isAcceptable(prev, context);
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return true;
  }
}
