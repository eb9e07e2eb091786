package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiPolyVariantReference;

/**
 * A name imported or exported by a declaration, which refers to what it names.
 */
public interface ES6ImportExportSpecifier extends JSElement, PsiPolyVariantReference {
  /** The declaration the specifier is in. */
  @Nullable
  ES6ImportExportDeclaration getDeclaration();

  /** The alias after {@code as}, else null. */
  @Nullable
  JSNamedElement getAlias();

  /** What the specifier's name resolves to, through aliases and re-exports to the declaration. */
  @NotNull
  ResolveResult[] resolveOverAliases();
}
