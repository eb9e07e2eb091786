/*
 * Gives the tree element of an import statement access to its from clause and routes visitors.
 * JavaScript visitors get the import-specific callback; any other visitor falls back to the
 * generic element handling.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An ECMAScript 6 import.
 */
public class ES6ImportDeclarationImpl extends JSElementImpl implements ES6ImportDeclaration {
  public ES6ImportDeclarationImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public ES6FromClause getFromClause() {
    // Null when no direct child is a from clause; if there were several, the first one is
    // returned.
    return findChildByClass(ES6FromClause.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitES6ImportDeclaration(this);
    else super.accept(visitor);
  }
}
