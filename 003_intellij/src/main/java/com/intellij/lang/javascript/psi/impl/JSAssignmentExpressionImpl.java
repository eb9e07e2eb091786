/*
 * Assignment expression that reuses the binary-expression operand lookup; the left operand also
 * serves as the definition when the parser made it a definition expression.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An assignment: its left side is a definition when it defines a name.
 */
public class JSAssignmentExpressionImpl extends JSBinaryExpressionImpl implements JSAssignmentExpression {
  public JSAssignmentExpressionImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public JSDefinitionExpression getDefinitionExpression() {
    JSExpression left = getLOperand();
    // Null when the left operand is missing or is some other kind of expression.
    return left instanceof JSDefinitionExpression ? (JSDefinitionExpression)left : null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitors go through the binary-expression accept, which ends in visitElement.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSAssignmentExpression(this);
    else super.accept(visitor);
  }
}
