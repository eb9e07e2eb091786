/*
 * Gives the arguments of a call as the expression children of its node, reports whether any of
 * them is a spread, and sends visitors to the argument-list callback.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The arguments of a call, in parentheses.
 */
public class JSArgumentListImpl extends JSElementImpl implements JSArgumentList {
  public JSArgumentListImpl(ASTNode node) {
    super(node);
  }

  @Override
  public boolean hasSpreadElement() {
    // Only direct children are checked, so a spread nested inside an argument does not count.
    return getNode().findChildByType(com.intellij.lang.javascript.JSElementTypes.SPREAD_EXPRESSION) != null;
  }

  @NotNull
  @Override
  public JSExpression[] getArguments() {
    // Collects the direct expression children in source order; comma and parenthesis tokens are
    // not JSExpression, so they are skipped, and no arguments give an empty array.
    List<JSExpression> arguments = PsiTreeUtil.getChildrenOfTypeAsList(this, JSExpression.class);
    return arguments.toArray(JSExpression.EMPTY_ARRAY);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // JS visitors get the list-specific callback; any other visitor sees a generic element.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSArgumentList(this);
    else visitor.visitElement(this);
  }
}
