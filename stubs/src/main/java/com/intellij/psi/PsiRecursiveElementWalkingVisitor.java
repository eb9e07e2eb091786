// Stand-in for the host platform's PsiRecursiveElementWalkingVisitor: visits an element and, through visitElement,
// every element below it, depth first.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class PsiRecursiveElementWalkingVisitor extends PsiElementVisitor {
  @Override
  public void visitElement(@NotNull PsiElement element) {
    element.acceptChildren(this);
  }
}
