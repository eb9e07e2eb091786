package com.intellij.lang.javascript.psi;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.Nullable;
import com.intellij.psi.PsiNameIdentifierOwner;

/**
 * A named element of a JavaScript tree.
 */
public interface JSNamedElement extends JSNamedElementBase, PsiNameIdentifierOwner, JSElement {
  @Nullable
  @Override
  String getName();

  /** The node of the name's token. */
  @Nullable
  ASTNode findNameIdentifier();
}
