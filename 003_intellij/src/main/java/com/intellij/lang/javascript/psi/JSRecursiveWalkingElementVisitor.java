package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Visits an element and, through visitElement, every element below it; told when the elements below one are done.
 */
public class JSRecursiveWalkingElementVisitor extends JSElementVisitor {
  @Override
  public void visitElement(@NotNull PsiElement element) {
    element.acceptChildren(this);
    elementFinished(element);
  }

  /** Called after the elements below the element were visited. */
  protected void elementFinished(@NotNull PsiElement element) {
  }
}
