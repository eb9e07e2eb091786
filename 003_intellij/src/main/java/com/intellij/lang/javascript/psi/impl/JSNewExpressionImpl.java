/*
 * Models a JavaScript `new` expression as a PSI element by locating its parts among its AST
 * children. The callee is the first child whose type is an expression. The arguments come from an
 * argument-list child of either the standard or the Nashorn element type, and the
 * array-initializing type is an identifier inside a generic-signature child.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.nashorn.NashornJSElementTypes;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSNewExpressionImpl extends JSExpressionImpl implements JSNewExpression {
  /**
   * Holds both argument-list element types, so Nashorn-parsed code resolves its arguments too.
   */
  private static TokenSet argumentListTokens = TokenSet.create(JSElementTypes.ARGUMENT_LIST, NashornJSElementTypes.ARGUMENT_LIST);

  public JSNewExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public JSExpression getMethodExpression() {
    // findChildByType returns the first matching child, which is taken as the constructor
    // expression.
    ASTNode node = this.getNode().findChildByType(JSElementTypes.EXPRESSIONS);
    return node != null ? (JSExpression)node.getPsi() : null;
  }

  @Override
  @Nullable
  public JSArgumentList getArgumentList() {
    ASTNode node = this.getNode().findChildByType(argumentListTokens);
    return node != null ? (JSArgumentList)node.getPsi() : null;
  }

  @NotNull
  @Override
  public JSExpression[] getArguments() {
    final JSArgumentList argumentList = getArgumentList();
    // Without an argument-list node, an empty array is returned rather than null.
    return argumentList != null ? argumentList.getArguments() : JSExpression.EMPTY_ARRAY;
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSNewExpression(this);
    else visitor.visitElement(this);
  }

  @Override
  public PsiElement getArrayInitializingType() {
    // Two-step lookup: either a missing generic signature or a missing identifier inside it gives
    // null.
    ASTNode node = this.getNode().findChildByType(JSElementTypes.GENERIC_SIGNATURE);
    node = node != null ? node.findChildByType(JSVariableBaseImpl.IDENTIFIER_TOKENS_SET):null;
    return node != null ? node.getPsi(): null;
  }

  @Nullable
  @Override
  public JSElementIndexingData getIndexingData() {
    // New expressions contribute no indexing data.
    return null;
  }
}
