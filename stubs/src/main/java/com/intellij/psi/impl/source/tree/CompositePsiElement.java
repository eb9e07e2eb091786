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

  /** Whether one can go to the element; a plain node element is not a place one goes to. */
  public boolean canNavigate() {
    return false;
  }

  public boolean canNavigateToSource() {
    return false;
  }

  @Override
  public String toString() {
    return "PsiElement(" + getElementType() + ")";
  }
}
