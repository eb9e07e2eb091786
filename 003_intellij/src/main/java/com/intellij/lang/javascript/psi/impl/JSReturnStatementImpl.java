/*
 * Represents a return statement whose value is its first direct expression child, read from the
 * node. JavaScript visitors get visitJSReturnStatement and any other visitor gets the generic
 * visitElement.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.stubs.JSReturnStatementStub;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code return value}.
 */
public class JSReturnStatementImpl extends JSStubbedStatementImpl<JSReturnStatementStub> implements JSReturnStatement {
  public JSReturnStatementImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public JSExpression getExpression() {
    // A bare return has no expression child, so the result is null.
    return findChildByClass(JSExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSReturnStatement(this);
    else visitor.visitElement(this);
  }
}
