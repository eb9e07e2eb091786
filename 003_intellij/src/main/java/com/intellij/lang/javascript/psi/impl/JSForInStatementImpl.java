/*
 * Loop over the keys or values of a collection, where the loop variable and the collection are
 * told apart only by their position around the in or of keyword.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * {@code for (x in o)}, {@code for (var x in o)}, {@code for each (...)} and {@code for (x of o)}.
 */
public class JSForInStatementImpl extends JSElementImpl implements JSForInStatement {
  public JSForInStatementImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public JSVarStatement getDeclarationStatement() {
    return findChildByClass(JSVarStatement.class);
  }

  @Nullable
  @Override
  public JSExpression getVariableExpression() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      // Stops at the keyword, so with a declared variable, as in for (var x in o), this yields
      // null and the variable comes from getDeclarationStatement instead.
      if (isInOrOf(child)) return null;
      if (child instanceof JSExpression) return (JSExpression)child;
    }
    return null;
  }

  @Nullable
  @Override
  public JSExpression getCollectionExpression() {
    boolean afterIn = false;
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      // Tested before the keyword check, so only an expression strictly after in or of is taken:
      // for (k in obj) yields obj.
      if (afterIn && child instanceof JSExpression) return (JSExpression)child;
      if (isInOrOf(child)) afterIn = true;
    }
    return null;
  }

  private static boolean isInOrOf(PsiElement element) {
    ASTNode node = element.getNode();
    // in is matched by token type, while of is matched by the text of any leaf node.
    return node.getElementType() == JSTokenTypes.IN_KEYWORD || node.getFirstChildNode() == null && "of".equals(node.getText());
  }

  @Override
  public boolean isForEach() {
    // A for each loop is recognized by the each keyword among the statement's direct children.
    return getNode().findChildByType(JSTokenTypes.EACH_KEYWORD) != null;
  }
}
