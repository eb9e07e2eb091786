/*
 * Switch clause element that finds its case expression among its node's children and sends
 * visitors to the case-clause callback.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.JSExpression;
import org.jetbrains.annotations.NotNull;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSCaseClause;

/**
 * A {@code case} or {@code default} clause of a switch.
 */
public class JSCaseClauseImpl extends JSElementImpl implements JSCaseClause {
  public JSCaseClauseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitors get visitElement.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSCaseClause(this);
    else visitor.visitElement(this);
  }

  @Override
  public JSExpression getCaseExpression() {
    // The first direct expression child, or null when the clause has none.
    return findChildByClass(JSExpression.class);
  }
}
