/*
 * Gives the PSI node for an indexed access its parts by their position among its expression
 * children: the first is the object being indexed and the second is the index. JavaScript visitors
 * get a dedicated callback, and any other visitor sees a plain element.
 */
package com.intellij.lang.javascript.psi.impl;

import org.jetbrains.annotations.NotNull;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;

import org.jetbrains.annotations.Nullable;

/**
 * {@code a[i]}.
 */
public class JSIndexedPropertyAccessExpressionImpl extends JSExpressionImpl implements JSIndexedPropertyAccessExpression {
  public JSIndexedPropertyAccessExpressionImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public JSExpression getQualifier() {
    return findChildByClass(JSExpression.class);
  }

  @Nullable
  @Override
  public JSExpression getIndexExpression() {
    JSExpression[] expressions = findChildrenByClass(JSExpression.class);
    // With fewer than two expression children the index is null, and any children past the second
    // are not looked at.
    return expressions.length > 1 ? expressions[1] : null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSIndexedPropertyAccessExpression(this);
    else visitor.visitElement(this);
  }
}
