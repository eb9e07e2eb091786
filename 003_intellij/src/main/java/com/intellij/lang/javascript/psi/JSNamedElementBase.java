package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;
import com.intellij.psi.PsiNamedElement;

/**
 * Something JavaScript names: a declaration, or an element the index implies.
 */
public interface JSNamedElementBase extends PsiNamedElement {
  @Nullable
  @Override
  String getName();
}
