// Stand-in for the host platform's ClassFilter: the element is of the class.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;

public class ClassFilter implements ElementFilter {
  private final Class<?> myClass;

  public ClassFilter(Class<?> aClass) {
    myClass = aClass;
  }

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    return myClass.isInstance(element);
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return myClass.isAssignableFrom(hintClass);
  }
}
