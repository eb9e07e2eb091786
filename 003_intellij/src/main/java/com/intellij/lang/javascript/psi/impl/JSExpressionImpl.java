package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An expression of a JavaScript tree.
 */
public class JSExpressionImpl extends JSElementImpl implements JSExpression {
  public JSExpressionImpl(ASTNode node) {
    super(node);
  }

  /** The operator token of an operation node: its first child that is a token of an operator or keyword. */
  @Nullable
  static ASTNode findOperator(@NotNull ASTNode operation) {
    for (ASTNode child = operation.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      PsiElement psi = child.getPsi();
      if (psi instanceof JSExpression || psi instanceof PsiWhiteSpace || psi instanceof PsiComment) continue;
      if (child.getFirstChildNode() == null && child.getElementType() != JSTokenTypes.LPAR && child.getElementType() != JSTokenTypes.RPAR) {
        return child;
      }
    }
    return null;
  }
}
