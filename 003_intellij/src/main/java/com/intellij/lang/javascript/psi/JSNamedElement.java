package com.intellij.lang.javascript.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;

import org.jetbrains.annotations.Nullable;

/**
 * A named element of a JavaScript tree.
 */
public interface JSNamedElement extends JSNamedElementBase, PsiNameIdentifierOwner, JSElement, NavigatablePsiElement {
  @Nullable
  @Override
  String getName();

  /** The node of the name's token. */
  @Nullable
  ASTNode findNameIdentifier();
}
