package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiQualifiedReference;

/**
 * A name, alone or after a qualifier ({@code a.b}): a reference to what it names.
 */
public interface JSReferenceExpression extends JSExpression, PsiPolyVariantReference, PsiQualifiedReference {
  JSReferenceExpression[] EMPTY_ARRAY = new JSReferenceExpression[0];

  @Nullable
  JSExpression getQualifier();

  @Nullable
  String getReferencedName();

  @Nullable
  default String getReferenceName() {
    return getReferencedName();
  }

  @Nullable
  PsiElement getReferenceNameElement();

  /** The namespace of an ECMAScript 4 name ({@code ns::name}), else null. */
  @Nullable
  JSReferenceExpression getNamespaceElement();

  /** Whether the name is an E4X attribute ({@code x.@name}). */
  boolean isAttributeReference();
}
