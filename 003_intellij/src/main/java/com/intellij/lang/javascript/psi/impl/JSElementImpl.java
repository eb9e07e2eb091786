package com.intellij.lang.javascript.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * An element of a JavaScript tree over its node; the element of the nodes whose types make no element of a class of
 * their own.
 */
public class JSElementImpl extends ASTWrapperPsiElement implements JSElement {
  public JSElementImpl(ASTNode node) {
    super(node);
  }

  /** The children that are elements of their own (no tokens). */
  @Override
  public PsiElement @NotNull [] getChildren() {
    return JSPsiImplUtils.getCompositeChildren(this);
  }

  /** Drops what the element cached of its tree. */
  public void clearCaches() {
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSElement(this);
    else super.accept(visitor);
  }
}
