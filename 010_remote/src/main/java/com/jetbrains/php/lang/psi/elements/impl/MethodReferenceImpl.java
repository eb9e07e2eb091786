/*
 * A method call element finds its name as the identifier or keyword after the first ->, ?-> or ::
 * operation among its direct child nodes. It takes its first child as what the call is made on. It
 * resolves through PhpResolveUtil.resolveMethod, which looks the name up in that target's class
 * and the classes it extends or implements.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.resolve.PhpResolveUtil;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A call of a method: what it is called on, -> (?->, ::), the name and the arguments.
 */
public class MethodReferenceImpl extends FunctionReferenceImpl implements MethodReference {
  public MethodReferenceImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public ASTNode getNameNode() {
    // Only direct child nodes are scanned, from the first, and the first of these three operations
    // found decides the result.
    for (ASTNode node = getNode().getFirstChildNode(); node != null; node = node.getTreeNext()) {
      if (node.getElementType() == PhpTokenTypes.OPERATION && (node.getText().equals("->") || node.getText().equals("?->") ||
                                                              node.getText().equals("::"))) {
        ASTNode name = node.getTreeNext();
        while (name != null && name.getText().trim().isEmpty()) name = name.getTreeNext();
        return name != null && (name.getElementType() == PhpTokenTypes.IDENTIFIER || name.getElementType() == PhpTokenTypes.KEYWORD) ? name : null;
      }
    }
    return null;
  }

  @Override
  @Nullable
  public PsiElement getClassReference() {
    return getFirstChild();
  }

  @Override
  @Nullable
  public PsiElement resolve() {
    return PhpResolveUtil.resolveMethod(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof PhpElementVisitor) {
      ((PhpElementVisitor)visitor).visitPhpMethodReference(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public String toString() {
    return "MethodReference(" + getName() + ")";
  }
}
