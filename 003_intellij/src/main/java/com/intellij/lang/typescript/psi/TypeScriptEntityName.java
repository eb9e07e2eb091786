package com.intellij.lang.typescript.psi;

import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiQualifiedReference;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
import com.intellij.lang.javascript.psi.JSElement;

/**
 * A dotted name of TypeScript that refers to a module or a type.
 */
public interface TypeScriptEntityName extends JSElement, PsiPolyVariantReference, PsiQualifiedReference {
  @NotNull
  ResolveResult[] multiResolve(boolean incompleteCode);

  /** The entity name before the last dot. */
  @Nullable
  TypeScriptEntityName getQualifier();
}
