// Stand-in for the host platform's PsiRecursiveElementVisitor: visits an element and, unless a visit method stops
// there, its children in order, depth first.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class PsiRecursiveElementVisitor extends PsiElementVisitor {
  @Override
  public void visitElement(@NotNull PsiElement element) {
    element.acceptChildren(this);
  }
}
