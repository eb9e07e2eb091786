// Stand-in for the host platform's LocalSearchScope: the search looks in the given elements and below them.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class LocalSearchScope extends SearchScope {
  private final PsiElement[] myScope;

  public LocalSearchScope(@NotNull PsiElement... scope) {
    myScope = scope.clone();
  }

  public PsiElement @NotNull [] getScope() {
    return myScope.clone();
  }
}
