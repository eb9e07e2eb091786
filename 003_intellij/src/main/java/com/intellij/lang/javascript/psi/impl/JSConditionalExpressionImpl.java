/*
 * Reads the condition, the then branch and the else branch of a conditional expression by their
 * position among the expression children of its node, and sends visitors to the conditional
 * callback.
 */
package com.intellij.lang.javascript.psi.impl;

import org.jetbrains.annotations.NotNull;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSExpression;

import org.jetbrains.annotations.Nullable;

/**
 * {@code c ? a : b}.
 */
public class JSConditionalExpressionImpl extends JSExpressionImpl implements JSConditionalExpression {
  public JSConditionalExpressionImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public JSExpression getCondition() {
    return operand(0);
  }

  @Nullable
  @Override
  public JSExpression getThen() {
    return operand(1);
  }

  @Nullable
  @Override
  public JSExpression getElse() {
    return operand(2);
  }

  /**
   * Shared positional lookup: for c ? a : b the children are [c, a, b], while in unfinished code
   * such as c ? a index 2 is out of range and null is returned; the children are collected again
   * on every call.
   */
  private JSExpression operand(int index) {
    JSExpression[] operands = findChildrenByClass(JSExpression.class);
    return operands.length > index ? operands[index] : null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSConditionalExpression(this);
    else visitor.visitElement(this);
  }
}
