/*
 * Array literal expression whose elements are read as the expression children of its node, with
 * visitors sent to the array-literal callback.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * {@code [a, b]}.
 */
public class JSArrayLiteralExpressionImpl extends JSExpressionImpl implements JSArrayLiteralExpression {
  public JSArrayLiteralExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-JS visitors fall back to visitElement.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSArrayLiteralExpression(this);
    else visitor.visitElement(this);
  }

  @NotNull
  @Override
  public JSExpression[] getExpressions() {
    // Direct expression children in source order; an empty literal gives an empty array.
    return findChildrenByClass(JSExpression.class);
  }
}
