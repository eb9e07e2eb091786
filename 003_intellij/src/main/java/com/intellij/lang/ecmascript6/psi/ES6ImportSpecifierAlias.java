package com.intellij.lang.ecmascript6.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.JSNamedElement;

/**
 * The local name after {@code as} in an import.
 */
public interface ES6ImportSpecifierAlias extends JSNamedElement {
  /** The element the aliased name resolves to. */
  @Nullable
  PsiElement findAliasedElement();

  @Nullable
  ES6ImportExportSpecifier findSpecifierElement();
}
