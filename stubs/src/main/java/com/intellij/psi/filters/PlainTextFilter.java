// Stand-in for the host platform's PlainTextFilter: the element's text is one of the texts.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;

import java.util.Arrays;

public class PlainTextFilter implements ElementFilter {
  private final String[] myTexts;

  public PlainTextFilter(String... texts) {
    myTexts = texts;
  }

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    return element instanceof PsiElement && Arrays.asList(myTexts).contains(((PsiElement)element).getText());
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return true;
  }
}
