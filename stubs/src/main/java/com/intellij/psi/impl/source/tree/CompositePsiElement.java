// Stand-in for the host platform's CompositePsiElement: an inner node that is its own element.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class CompositePsiElement extends CompositeElement implements PsiElement {
  protected CompositePsiElement(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public ASTNode getNode() {
    return this;
  }

  @Override
  public String toString() {
    return "PsiElement(" + getElementType() + ")";
  }
}
