/*
 * A leaf PSI element that is also an SQL element, so SQL visitors reach tokens too. SQL visitors
 * go to their general SQL-element method, and other visitors get the usual leaf behaviour.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * A token of an SQL tree that is an SQL element of its own.
 */
public class SqlTokenElement extends LeafPsiElement implements SqlElement {
  public SqlTokenElement(@NotNull IElementType type, CharSequence text) {
    super(type, text);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlElement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Without this check an SQL visitor would only get the plain leaf behaviour.
    if (visitor instanceof SqlVisitor) accept((SqlVisitor)visitor);
    else super.accept(visitor);
  }
}
