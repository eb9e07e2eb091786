package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A reference to a database object, column or variable by its name, possibly qualified ("s.t.c").
 */
public interface SqlReferenceExpression extends SqlExpression, SqlNameElement {
  @Nullable
  SqlIdentifier getIdentifier();

  @Nullable
  SqlExpression getQualifierExpression();

  @NotNull
  SqlReferenceElementType getReferenceElementType();

  @Nullable
  PsiElement resolve();

  @NotNull
  ResolveResult[] multiResolve(boolean incompleteCode);

  /** The reference the expression makes: its name resolved in its qualifier, or where it stands. */
  @Nullable
  @Override
  PsiPolyVariantReference getReference();
}
