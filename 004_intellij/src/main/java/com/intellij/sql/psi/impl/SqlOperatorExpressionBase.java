/*
 * Locates an operator as the first child that is neither an SQL element, whitespace nor a comment,
 * and reports that token's element type. Subclasses can thus tell operators apart without knowing
 * where the operands sit.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An expression made by an operator: the operator is its first token that is no operand, whitespace or comment.
 */
public abstract class SqlOperatorExpressionBase extends SqlExpressionImpl {
  protected SqlOperatorExpressionBase(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  public PsiElement getOpSignElement() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      // For "a + b" the children are a, a space, +, a space and b; a and the space are skipped, so
      // + is returned.
      if (!(child instanceof SqlElement) && !(child instanceof PsiWhiteSpace) && !(child instanceof PsiComment)) return child;
    }
    return null;
  }

  @Nullable
  public IElementType getOpSign() {
    PsiElement sign = getOpSignElement();
    return sign == null ? null : sign.getNode().getElementType();
  }
}
