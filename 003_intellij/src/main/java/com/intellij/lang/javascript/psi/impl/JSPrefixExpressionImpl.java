/*
 * Gives a prefix operation such as !x or ++i its operand, which is the first expression child, and
 * the element type of its operator token, found by the base class's findOperator. Either one is
 * null when the tree lacks it.
 */
package com.intellij.lang.javascript.psi.impl;

import org.jetbrains.annotations.NotNull;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

/**
 * An operator before its operand.
 */
public class JSPrefixExpressionImpl extends JSExpressionImpl implements JSPrefixExpression {
  public JSPrefixExpressionImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public JSExpression getExpression() {
    return findChildByClass(JSExpression.class);
  }

  @Nullable
  @Override
  public IElementType getOperationSign() {
    ASTNode sign = findOperator(getNode());
    return sign != null ? sign.getElementType() : null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // JavaScript visitors get the prefix-specific callback, and other visitors fall back to
    // visitElement.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSPrefixExpression(this);
    else visitor.visitElement(this);
  }
}
