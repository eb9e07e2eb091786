/*
 * Element for an if statement that exposes its condition and its first branch, and dispatches
 * JavaScript visitors to their if-statement hook.
 */
package com.intellij.lang.javascript.psi.impl;

import org.jetbrains.annotations.NotNull;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSStatement;

import org.jetbrains.annotations.Nullable;

/**
 * An {@code if} statement.
 */
public class JSIfStatementImpl extends JSElementImpl implements JSIfStatement {
  public JSIfStatementImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public JSExpression getCondition() {
    // The first expression child is the condition, since the parenthesized test comes before
    // either branch.
    return findChildByClass(JSExpression.class);
  }

  @Nullable
  @Override
  public JSStatement getThen() {
    // The first statement child is the then branch; an else branch, which comes later, is never
    // returned here.
    return findChildByClass(JSStatement.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSIfStatement(this);
    else visitor.visitElement(this);
  }
}
